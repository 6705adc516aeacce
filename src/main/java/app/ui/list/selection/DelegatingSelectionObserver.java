package app.ui.list.selection;

import androidx.recyclerview.selection.SelectionTracker;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Forwards selection notifications to a delegate. While disabled, notifications are held back
 * and delivered once the observer is enabled again.
 * @param <K> The key type.
 */
public class DelegatingSelectionObserver<K> extends SelectionTracker.SelectionObserver<K> {

    /**
     * Whether notifications are forwarded to the delegate right away.
     */
    public final AtomicBoolean enabled = new AtomicBoolean(true);

    /**
     * Control flag used to store a {@link #onSelectionChanged()} event.
     */
    public final AtomicBoolean selectionChangedPending = new AtomicBoolean(false);

    /**
     * Control flag used to store a {@link #onSelectionRefresh()} event.
     */
    public final AtomicBoolean selectionRefreshPending = new AtomicBoolean(false);

    /**
     * Control flag used to store an {@link #onSelectionRestored()} event.
     */
    public final AtomicBoolean selectionRestoredPending = new AtomicBoolean(false);

    /**
     * The delegated {@link SelectionTracker.SelectionObserver} instance.
     */
    public final SelectionTracker.SelectionObserver<K> delegate;

    /**
     * Constructs an instance of {@link DelegatingSelectionObserver}.
     * @param delegate The delegating {@link SelectionTracker.SelectionObserver} instance that will receive
     * selection-based callbacks when this instance is active.
     */
    public DelegatingSelectionObserver(final SelectionTracker.SelectionObserver<K> delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onItemStateChanged(final K key, final boolean selected) {
        // Always forwarded, whether enabled or not.
        delegate.onItemStateChanged(key, selected);
    }

    @Override
    public void onSelectionChanged() {
        // Repeated calls while disabled collapse into one flag, so the delegate gets at most one
        // onSelectionChanged() per disabled period.
        if (!enabled.get()) {
            selectionChangedPending.set(true);
        } else {
            delegate.onSelectionChanged();
        }
    }

    @Override
    public void onSelectionRefresh() {
        if (!enabled.get()) {
            selectionRefreshPending.set(true);
        } else {
            delegate.onSelectionRefresh();
        }
    }

    @Override
    public void onSelectionRestored() {
        if (!enabled.get()) {
            selectionRestoredPending.set(true);
        } else {
            delegate.onSelectionRestored();
        }
    }

    public void setEnabled(final boolean enable) {
        if (enable) {
            // When switching from disabled to enabled, deliver the notifications held back
            // in the meantime.
            if (enabled.compareAndSet(false, true)) {
                if (selectionChangedPending.compareAndSet(true, false)) {
                    delegate.onSelectionChanged();
                }
                if (selectionRefreshPending.compareAndSet(true, false)) {
                    delegate.onSelectionRefresh();
                }
                if (selectionRestoredPending.compareAndSet(true, false)) {
                    delegate.onSelectionRestored();
                }
            }
        } else {
            // Pending flags survive disabling again and are delivered at the next enable.
            enabled.set(false);
        }
    }
}
