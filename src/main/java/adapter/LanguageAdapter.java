/*
 * Lists Language entries as single-text rows and reports a tapped entry to the SelectionListener
 * passed up to SelectableAdapter. Rows use a bare anonymous ViewHolder whose item view is itself
 * the TextView, so binding casts itemView directly.
 */
package adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvofen.whatsappstatusvideo.R;

import java.util.List;

import model.Language;

/**
 * The languages to choose from, one row each; a tap selects it.
 */
public class LanguageAdapter extends SelectableAdapter<RecyclerView.ViewHolder> {

    private final List<Language> languages;

    public LanguageAdapter(List<Language> languages, SelectionListener listener) {
        super(listener);
        this.languages = languages;
    }

    @Override
    public int getItemCount() {
        return languages.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_language, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Language language = languages.get(position);
        ((TextView) holder.itemView).setText(language.getLanguage());
        // The click listener is replaced on every bind, so a recycled row always reports the
        // language it now shows.
        holder.itemView.setOnClickListener(v -> listener.onLanguageSelected(language));
    }
}
