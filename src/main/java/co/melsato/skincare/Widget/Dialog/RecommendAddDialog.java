/*
 * Collects a period of use for a cosmetic item and hands it to a listener. Callers set the item
 * and the listener before the dialog is shown, since onCreate reads them to fill in the name and
 * the starting month. On OK the picker's value becomes the term, and the revision detail takes
 * precedence over the list item when both are set. The dialog does not close itself after onAdd,
 * so the listener receives it in order to dismiss it.
 */
package co.melsato.skincare.Widget.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.NumberPicker;
import android.widget.TextView;

import co.melsato.skincare.Model.Cosmetic.CosmeticDetail;
import co.melsato.skincare.Model.Cosmetic.DetailRevision.CosmeticRevisionDetail;
import co.melsato.skincare.Model.Cosmetic.Search.MyCosmeticListResult;
import co.melsato.skincare.R;

/**
 * Adds a product to "my cosmetics" with its period of use. The term handed to the listener is the
 * number of months picked, or "" when the user leaves it unset. The onAdd overload matching the
 * item given to setAddItem is called (no caller hands in a CosmeticDetail).
 */
public class RecommendAddDialog extends Dialog implements View.OnClickListener {

    /** Months offered for the period of use; index 0 means unset. */
    private static final int MAX_MONTHS = 24;

    /**
     * Item from the user's list. Its name and stored term fill the dialog when no revision detail
     * is set.
     */
    private MyCosmeticListResult mMyItem;
    private CosmeticRevisionDetail mRevisionDetail;
    private onCosmeticAddListener mListener;
    private NumberPicker mTermPicker;

    public interface onCosmeticAddListener {
        void onAdd(RecommendAddDialog dlg, CosmeticDetail item, String term);

        void onAdd(RecommendAddDialog dlg, MyCosmeticListResult item, String term);

        void onAdd(RecommendAddDialog dlg, CosmeticRevisionDetail item, String term);
    }

    public RecommendAddDialog(Context context) {
        super(context);
    }

    public RecommendAddDialog setAddItem(MyCosmeticListResult item) {
        mMyItem = item;
        return this;
    }

    public RecommendAddDialog setAddItem(CosmeticRevisionDetail item) {
        mRevisionDetail = item;
        return this;
    }

    public RecommendAddDialog setListener(onCosmeticAddListener listener) {
        mListener = listener;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_recommend_add);

        TextView nameText = (TextView) findViewById(R.id.recommend_add_name_text);
        mTermPicker = (NumberPicker) findViewById(R.id.recommend_add_term_picker);
        findViewById(R.id.recommend_add_ok_btn).setOnClickListener(this);
        findViewById(R.id.recommend_add_cancel_btn).setOnClickListener(this);

        // One label per picker value: index 0 is the unset label and indexes 1 to 24 are month
        // labels. The array therefore needs MAX_MONTHS + 1 entries to match the 0 to 24 range.
        String[] terms = new String[MAX_MONTHS + 1];
        terms[0] = getContext().getString(R.string.recommend_add_term_none);
        for (int i = 1; i <= MAX_MONTHS; i++)
            terms[i] = getContext().getString(R.string.recommend_add_term_month, i);
        mTermPicker.setMinValue(0);
        mTermPicker.setMaxValue(MAX_MONTHS);
        mTermPicker.setDisplayedValues(terms);
        mTermPicker.setWrapSelectorWheel(false);

        if (mRevisionDetail != null && mRevisionDetail.getResult() != null) {
            nameText.setText(mRevisionDetail.getResult().getName());
        } else if (mMyItem != null) {
            nameText.setText(mMyItem.getName());
            // Only a stored term from 1 to 24 preselects a month. A value of 0, a negative value
            // or a larger one leaves the picker on the unset entry at 0.
            if (mMyItem.getTerm_month() > 0 && mMyItem.getTerm_month() <= MAX_MONTHS)
                mTermPicker.setValue(mMyItem.getTerm_month());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.recommend_add_cancel_btn:
                dismiss();
                break;
            case R.id.recommend_add_ok_btn:
                // Value 0 gives "" and any other value gives the month count as text, e.g. 6 gives
                // "6".
                String term = mTermPicker.getValue() == 0 ? "" : String.valueOf(mTermPicker.getValue());
                // With no listener, or with no item set, OK just closes the dialog without
                // reporting anything.
                if (mListener == null) {
                    dismiss();
                } else if (mRevisionDetail != null) {
                    mListener.onAdd(this, mRevisionDetail, term);
                } else if (mMyItem != null) {
                    mListener.onAdd(this, mMyItem, term);
                } else {
                    dismiss();
                }
                break;
        }
    }
}
