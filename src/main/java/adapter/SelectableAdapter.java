/*
 * Base for adapters that hand a picked row to a SelectionListener; subclasses keep the listener in
 * the protected field and call it from their click handlers.
 */
package adapter;

import androidx.recyclerview.widget.RecyclerView;

import model.Language;

/**
 * A list whose rows can be picked; the pick goes to the SelectionListener.
 */
public abstract class SelectableAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    public interface SelectionListener {
        void onLanguageSelected(Language language);
    }

    protected final SelectionListener listener;

    protected SelectableAdapter(SelectionListener listener) {
        this.listener = listener;
    }
}
