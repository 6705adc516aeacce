/*
 * Holds a card, a container and a title text view as fixed references.
 */
package app.ui.binding2;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.card.MaterialCardView;

public final class CardTextBinding {
    public final LinearLayout container;
    public final MaterialCardView card;
    public final TextView title;

    /**
     * The card field is taken from root, not from the second argument named card.
     */
    public CardTextBinding(MaterialCardView root, MaterialCardView card,
                            LinearLayout container, TextView title) {
        this.card = root;
        this.container = container;
        this.title = title;
    }
}
