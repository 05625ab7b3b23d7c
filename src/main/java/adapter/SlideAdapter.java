/*
 * Supplies intro pages to a ViewPager: each page is inflated from item_slide, added to the
 * container in instantiateItem and removed again in destroyItem. The inflated view itself is the
 * page key, which is why isViewFromObject compares by identity.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.fenvofen.whatsappstatusvideo.R;

import java.util.List;

/**
 * Pages of the intro: one per entry of slides, each a placeholder image and its line of text.
 */
public class SlideAdapter extends PagerAdapter {

    private Context context;
    private List<Integer> slides;

    public SlideAdapter(Context context, List<Integer> slides) {
        this.context = context;
        this.slides = slides;
    }

    @Override
    public int getCount() {
        return slides.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_slide, container, false);
        TextView textView = view.findViewById(R.id.text_view_slide);
        // The text is picked by position from slide_texts, so slides must not hold more entries
        // than that array or this index throws.
        textView.setText(context.getResources().getStringArray(R.array.slide_texts)[position]);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
