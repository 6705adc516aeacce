/*
 * Holds a material card and five text views as references fixed in the constructor.
 */
package app.ui.binding2;

import android.widget.TextView;

import com.google.android.material.card.MaterialCardView;

public final class CardInfoBinding {
    public final MaterialCardView card;
    public final TextView label1;

    public final TextView label2;
    public final TextView value;
    public final TextView detail;
    public final TextView footer;

    /**
     * The root argument is stored as card; each text view keeps its argument name as its field
     * name.
     */
    public CardInfoBinding(MaterialCardView root, TextView label1, TextView label2,
                            TextView value,  TextView detail, TextView footer) {
        this.card = root;
        this.label1 = label1;
        this.label2 = label2;
        this.value = value;
        this.detail = detail;
        this.footer = footer;
    }
}
