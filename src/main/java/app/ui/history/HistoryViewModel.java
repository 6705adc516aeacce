package app.ui.history;

import android.app.Application;

import androidx.annotation.Nullable;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import app.operation.history.ComponentData;
import app.operation.history.OperationHistoryRepository;

import java.util.List;

/**
 * Holds the history LiveData and the user's selection. It outlives configuration changes of the
 * fragment.
 */
public final class HistoryViewModel extends AndroidViewModel {

    /**
     * Lock and key for the user's currently selected item.
     */
    public final Object lock;

    /**
     * {@link OperationHistoryRepository} repository instance.
     */
    public final OperationHistoryRepository repository;

    /**
     * All component data objects as {@link LiveData}.
     */
    public LiveData<List<ComponentData>> history;

    /**
     * Selected {@link ComponentData} entry, if any.
     */
    @Nullable
    public ComponentData selected;

    /**
     * {@link HistoryViewModel} constructor initializes instance variables.
     *
     * @param application {@link Application} instance of the app.
     */
    public HistoryViewModel(Application application) {
        super(application);
        lock = new Object();
        repository = new OperationHistoryRepository(application);
        // The LiveData comes from the repository, so observers see repository updates directly.
        history = repository.history;
    }
}
