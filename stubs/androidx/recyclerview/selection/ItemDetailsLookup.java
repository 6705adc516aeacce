package androidx.recyclerview.selection;

import android.view.MotionEvent;

import androidx.annotation.Nullable;

/**
 Stand-in for androidx.recyclerview.selection's ItemDetailsLookup: the caller's lookup of the item under
 a touch, which {@link SelectionTracker} asks on taps and long presses
 */
public abstract class ItemDetailsLookup<K>{

    @Nullable
    public abstract ItemDetails<K> getItemDetails(MotionEvent event);

    /**
     The position and selection key of one item
     */
    public abstract static class ItemDetails<K>{

        public abstract int getPosition();

        @Nullable
        public abstract K getSelectionKey();
    }
}
