/*
 * AsyncTask base that reports through LiveData. onPreExecute signals started on the main thread.
 * onPostExecute passes the result to onFinished, whose default sends it through callback into
 * result. onPostExecute is final, so subclasses change delivery by overriding onFinished.
 */
package app.core.async;

import android.content.Context;
import android.os.AsyncTask;

import androidx.annotation.Nullable;
import androidx.lifecycle.MutableLiveData;

import java.lang.ref.WeakReference;

/**
 An {@link AsyncTask} that holds its {@link Context} weakly, tells {@link #started} when it starts and
 hands its result to {@link #onFinished}, which by default posts it to {@link #result}
 */
public abstract class ContextTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result>{

    public final WeakReference<Context> context;

    public final MutableLiveData<Void> started = new MutableLiveData<>();

    public final MutableLiveData<Result> result = new MutableLiveData<>();

    /**
     * Bound to result.setValue. It is reached from onPostExecute on the main thread, which
     * setValue requires.
     */
    public final Callback<Result> callback = result::setValue;

    public ContextTask(final Context context){
        this.context = new WeakReference<>(context);
    }

    /**
     The context, or {@code null} once it is gone
     */
    @Nullable
    public final Context getContext(){
        return context.get();
    }

    @Override
    public void onPreExecute(){
        // A Void LiveData carries only the event, so observers always see null as its value.
        started.setValue(null);
    }

    @Override
    public final void onPostExecute(final Result value){
        onFinished(value);
    }

    public void onFinished(final Result value){
        callback.onResult(value);
    }

    public interface Callback<Result>{

        void onResult(Result result);
    }
}
