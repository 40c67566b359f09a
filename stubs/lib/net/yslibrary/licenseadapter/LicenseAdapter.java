// Stand-in for LicenseAdapter (net.yslibrary.licenseadapter.LicenseAdapter): a RecyclerView list of license entries;
// tapping an entry shows or hides its license text.
package net.yslibrary.licenseadapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

public class LicenseAdapter extends RecyclerView.Adapter<LicenseAdapter.ViewHolder> {

    private final List<LicenseEntry> entries;

    public LicenseAdapter(List<LicenseEntry> entries) {
        this.entries = entries;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(parent.getContext());
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final LicenseEntry entry = entries.get(position);
        holder.title.setText(entry.name);
        holder.holder.setText(entry.holder);
        holder.link.setText(entry.licenseName != null ? entry.licenseName + "\n" + entry.link : entry.link);
        holder.license.setText(entry.licenseText);
        holder.license.setVisibility(entry.expanded && entry.licenseText != null ? View.VISIBLE : View.GONE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                entry.expanded = !entry.expanded;
                notifyItemChanged(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return entries.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView holder;
        final TextView link;
        final TextView license;

        /**
         * This stub builds each row in code as a vertical LinearLayout of four TextViews, unlike
         * the LicenseAdapter library, which inflates its own item layouts.
         */
        ViewHolder(Context context) {
            super(new LinearLayout(context));
            LinearLayout layout = (LinearLayout) itemView;
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, context.getResources().getDisplayMetrics());
            layout.setPadding(pad, pad / 2, pad, pad / 2);
            title = add(layout, 16);
            title.setTypeface(Typeface.DEFAULT_BOLD);
            holder = add(layout, 14);
            link = add(layout, 12);
            license = add(layout, 12);
        }

        private static TextView add(LinearLayout layout, int sp) {
            TextView text = new TextView(layout.getContext());
            text.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
            layout.addView(text, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return text;
        }
    }
}
