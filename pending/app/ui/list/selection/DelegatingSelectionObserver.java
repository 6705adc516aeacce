package app.ui.list.selection;

import b.u.b.m0;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Forwards selection notifications to a delegate. While disabled, notifications are held back
 * and delivered once the observer is enabled again.
 * @param <K> The key type.
 */
public class DelegatingSelectionObserver<K> extends m0.b_2<K> {

    /**
     * Whether notifications are forwarded to the delegate right away.
     */
    public final AtomicBoolean enabled = new AtomicBoolean(true);

    /**
     * Control flag used to store a {@link #b()} event.
     */
    public final AtomicBoolean selectionChangedPending = new AtomicBoolean(false);

    /**
     * Control flag used to store a {@link #d()} event.
     */
    public final AtomicBoolean selectionRestorePending = new AtomicBoolean(false);

    /**
     * Control flag used to store an {@link #e()} event.
     */
    public final AtomicBoolean itemStatePending = new AtomicBoolean(false);

    /**
     * The delegated {@link m0.b_2} instance.
     */
    public final m0.b_2<K> delegate;

    /**
     * Constructs an instance of {@link DelegatingSelectionObserver}.
     * @param delegate The delegating {@link m0.b_2} instance that will receive
     * selection-based callbacks when this instance is active.
     */
    public DelegatingSelectionObserver(final m0.b_2<K> delegate) {
        this.delegate = delegate;
    }

    @Override
    public void a(final K key, final boolean selected) {
        // Always forwarded, whether enabled or not.
        delegate.a(key, selected);
    }

    @Override
    public void b() {
        // Repeated calls while disabled collapse into one flag, so the delegate gets at most one
        // b() per disabled period.
        if (!enabled.get()) {
            selectionChangedPending.set(true);
        } else {
            delegate.b();
        }
    }

    @Override
    public void d() {
        if (!enabled.get()) {
            selectionRestorePending.set(true);
        } else {
            delegate.d();
        }
    }

    @Override
    public void e() {
        if (!enabled.get()) {
            itemStatePending.set(true);
        } else {
            delegate.e();
        }
    }

    public void setEnabled(final boolean enable) {
        if (enable) {
            // When switching from disabled to enabled, deliver the notifications held back
            // in the meantime.
            if (enabled.compareAndSet(false, true)) {
                if (selectionChangedPending.compareAndSet(true, false)) {
                    delegate.b();
                }
                if (selectionRestorePending.compareAndSet(true, false)) {
                    delegate.d();
                }
                if (itemStatePending.compareAndSet(true, false)) {
                    delegate.e();
                }
            }
        } else {
            // Pending flags survive disabling again and are delivered at the next enable.
            enabled.set(false);
        }
    }
}
