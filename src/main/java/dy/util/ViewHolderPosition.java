/*
 * Holds one inflated row for an adapter: get() either inflates a new row and tags it with its
 * holder, or takes the holder back from a recycled row's tag, and in both cases stamps the current
 * position on it. Child lookups go through a cache kept per holder, and setText returns the holder
 * so calls chain.
 */
package dy.util;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/** Row holder of dy.adapter.CommonAdapter. */
public class ViewHolderPosition {
    private final SparseArray<View> views = new SparseArray<>();
    private final View convertView;
    public int position;

    private ViewHolderPosition(Context context, ViewGroup parent, int layoutId) {
        convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        convertView.setTag(this);
    }

    public static ViewHolderPosition get(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
        // A non-null convertView must come from this class, since its tag is cast back; layoutId
        // is then ignored, so one adapter should use one layout.
        ViewHolderPosition holder = convertView == null ? new ViewHolderPosition(context, parent, layoutId)
                : (ViewHolderPosition) convertView.getTag();
        holder.position = position;
        return holder;
    }

    public View getConvertView() {
        return convertView;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = convertView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (T) view;
    }

    public ViewHolderPosition setText(int viewId, String text) {
        TextView view = getView(viewId);
        view.setText(text);
        return this;
    }
}
