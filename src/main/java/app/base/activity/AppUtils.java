/*
 * Stateless static helpers used across the app, grouped by topic. They cover null-safe text
 * checks, dp and bitmap drawing, intents and extras, and JSON through one shared Moshi instance.
 * Room type converters store enums by ordinal and dates as epoch milliseconds. Dialog fragments
 * and navigation directions get an argument bundle from toArguments that names the model's class
 * and a key built from that class and its extraFlags, so the dialog can find the same model again.
 * Analytics calls send only while the instance settings allow usage statistics.
 */
package app.base.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.MutableLiveData;
import androidx.navigation.NavDirections;
import androidx.room.TypeConverter;
import app.base.BaseApplication;
import app.core.error.ExceptionType;
import app.core.identifiable.Identifiable;
import app.core.identifiable.IdentifiableRegistry;
import app.core.log.Logger;
import app.core.resources.ResourceUtils;
import app.dialog.DialogViewModel;
import app.dialog.DialogViewModels;
import app.dialog.alert.AlertDialogFragment;
import app.dialog.alert.AlertDialogViewModel;
import app.dialog.choice.Choice;
import app.dialog.choice.ChoiceDialogViewModel;
import app.dialog.progress.ProgressDialogFragment;
import app.dialog.progress.ProgressViewModel;
import app.enums.ValueEnum;
import app.ui.dialog.input.InputDialogModel;
import app.ui.select.SelectApplicationsDialogFragment;
import app.ui.select.SelectApplicationsViewModel;
import com.dalrimex.appmanager.components.models.ComponentType;
import com.dalrimex.appmanager.components.models.Operation;
import com.dalrimex.appmanager.root_20201007.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.squareup.moshi.JsonDataException;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.Types;
import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import okio.BufferedSink;
import okio.BufferedSource;





/**
 Static helpers shared by the whole application
 */
public final class AppUtils{

    /**
     The application's JSON reader and writer; ArrayList fields are read as the lists Moshi makes, which are ArrayLists
     */
    public static final Moshi serializer = new Moshi.Builder()
            .add((type, annotations, moshi) -> Types.getRawType(type) == ArrayList.class
                    ? moshi.adapter(Types.newParameterizedType(List.class, Types.collectionElementType(type, Collection.class)), annotations)
                    : null)
            .build();

    /**
     * Delegates to Objects.equals. Two nulls are equal and a single null is not; otherwise
     * first.equals(second) decides.
     */
    public static boolean areEqual(@Nullable final Object first, @Nullable final Object second){
        return Objects.equals(first, second);
    }

    /**
     Whether both texts hold the same characters, whatever their types; {@code null} counts as empty text, as a
     text field hands back {@code ""} for the {@code null} it is given
     */
    public static boolean areEqual(@Nullable final CharSequence first, @Nullable final CharSequence second){
        // Both sides go through asString first, so null and "" compare equal, and a StringBuilder
        // holding ab equals the String ab.
        return TextUtils.equals(asString(first), asString(second));
    }

    /**
     The text as a String, empty for {@code null}
     */
    public static String asString(@Nullable final CharSequence text){
        return text == null ? "" : text.toString();
    }

    /**
     The text with its first letter in upper case
     */
    public static String capitalize(@Nullable final String text){
        // Only the first char changes, and it uses the root locale so the result does not depend
        // on the device language; for example "pixel" gives "Pixel", while null or "" give "".
        return isNullOrEmpty(text) ? "" : text.substring(0, 1).toUpperCase(Locale.ROOT) + text.substring(1);
    }

    /**
     Throws {@link NullPointerException} naming the value when it is {@code null}
     */
    public static void checkNotNull(final String name, @Nullable final Object value){
        if(value == null){
            throw new NullPointerException(name + " must not be null");
        }
    }

    /**
     Logs the message and throws an exception of the type (only {@link IllegalStateException} is known) when the condition is false
     */
    public static void checkState(final String tag, final boolean condition, final String message, final ExceptionType type){
        // Logs at ERROR level under the tag before throwing, so the message reaches the log even
        // when a caller catches the exception.
        if(!condition){
            Logger.log(Log.ERROR, tag, message, null);
            throw new IllegalStateException(message);
        }
    }

    /**
     Whether the text holds the part, ignoring case; false when either is {@code null}
     */
    public static boolean containsIgnoreCase(@Nullable final String text, @Nullable final String part){
        // Both sides are lower-cased in the root locale, so "Settings" contains "TING". An empty
        // part is found in any non-null text.
        return text != null && part != null && text.toLowerCase(Locale.ROOT).contains(part.toLowerCase(Locale.ROOT));
    }

    /**
     The drawable drawn on a new bitmap of the size in dp
     */
    public static Bitmap createBitmap(final Context context, final Drawable drawable, final int width, final int height){
        // Width and height are in dp and go through dpToPx, so 24 by 24 dp at density 3.0 gives a
        // 72 by 72 pixel bitmap. ARGB_8888 keeps transparency.
        final Bitmap bitmap = Bitmap.createBitmap(dpToPx(context, width), dpToPx(context, height), Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(bitmap);
        // The bounds cover the whole canvas, so the drawable is scaled to fill the bitmap. These
        // bounds stay set on the drawable after the call.
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     The single-choice dialog's model under the code: it offers the values and writes the chosen one to the selection
     */
    public static <E extends Choice> ChoiceDialogViewModel createChoiceDialog(final FragmentActivity activity, final int code, final String title, final MutableLiveData<E> selection, final E[] values){
        // The model comes from DialogViewModels for the activity, the class and the code. The code
        // is also stored as extraFlags, which toArguments later folds into the key the dialog uses
        // to find this model.
        final ChoiceDialogViewModel model = DialogViewModels.obtainViewModel(activity, ChoiceDialogViewModel.class, code);
        model.extraFlags = code;
        model.message = title;
        model.choices = values;
        //noinspection unchecked
        model.selection = (MutableLiveData<Object>)(MutableLiveData<?>)selection;
        return model;
    }

    /**
     An alert dialog on the view model, which it finds again by the class and code in its arguments
     */
    public static DialogFragment createDialog(final AlertDialogViewModel model){
        // The fragment keeps no reference to the model, only the class and key in its arguments.
        // Arguments survive recreation of the fragment, so the model can be found again
        // afterwards.
        final AlertDialogFragment<AlertDialogViewModel> dialog = new AlertDialogFragment<>();
        dialog.setArguments(toArguments(model));
        return dialog;
    }

    /**
     A progress dialog on the view model, which it finds again by the class and code in its arguments
     */
    public static DialogFragment createDialog(final ProgressViewModel model){
        final ProgressDialogFragment dialog = new ProgressDialogFragment();
        dialog.setArguments(toArguments(model));
        return dialog;
    }

    /**
     The new-group dialog's model of the activity, with its texts
     */
    public static InputDialogModel createInputDialogModel(final FragmentActivity activity){
        final InputDialogModel model = DialogViewModels.obtainViewModel(activity, InputDialogModel.class, 5);
        // The texts are resolved now from the activity's resources, so they follow the locale in
        // effect at this call.
        model.message = ResourceUtils.getString(activity, R.string.new_group);
        model.hint.setValue(ResourceUtils.getString(activity, R.string.group_name));
        model.neutralText = ResourceUtils.getString(activity, R.string.save);
        model.negativeText = ResourceUtils.getString(activity, R.string.cancel);
        return model;
    }

    /**
     The select-applications dialog on the view model, which it finds again by the class and code in its arguments
     */
    public static DialogFragment createSelectApplicationsDialog(final SelectApplicationsViewModel model){
        final SelectApplicationsDialogFragment dialog = new SelectApplicationsDialogFragment();
        dialog.setArguments(toArguments(model));
        return dialog;
    }

    /**
     Fades {@code selected} in and {@code normal} out, or the other way round when {@code reverse}
     */
    public static void crossFade(final Context context, final View selected, final View normal, final boolean reverse){
        // Both fades use the platform's short animation time, so they run together. reverse only
        // swaps which view goes to alpha 0 and which to alpha 1.
        final long duration = context.getResources().getInteger(android.R.integer.config_shortAnimTime);
        (reverse ? selected : normal).animate().alpha(0f).setDuration(duration);
        (reverse ? normal : selected).animate().alpha(1f).setDuration(duration);
    }

    /**
     The dp in pixels of the context's display
     */
    public static int dpToPx(final Context context, final int dp){
        // applyDimension multiplies by the display density and Math.round takes the nearest pixel;
        // for example, 10 dp at density 2.625 is 26.25, so 26.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()));
    }

    /**
     Milliseconds passed since the given {@link SystemClock#elapsedRealtime()}
     */
    public static long elapsedSince(final long elapsedRealtime){
        // Both values come from the elapsed-realtime clock, which keeps counting during deep sleep
        // and ignores wall-clock changes. The difference therefore stays right across clock or
        // time-zone edits.
        return SystemClock.elapsedRealtime() - elapsedRealtime;
    }

    /**
     Closes the sink once the document is written
     */
    public static void finish(final BufferedSink sink) throws IOException{
        // Closing a BufferedSink writes any buffered bytes to the underlying sink first. The sink
        // cannot be written after this call.
        sink.close();
    }

    public static void flush(final BufferedSink sink) throws IOException{
        sink.flush();
    }

    /**
     The device's name: the model when it already names the device, else the device then the model
     */
    public static String formatDeviceName(final String device, final String model, final String capitalizedModel){
        // The comparison is done in lower case. Device "alpha" with model "Alpha 5" gives the
        // capitalized model alone. Device "beta" with model "X1" gives "Beta" followed by the
        // capitalized model.
        return model.toLowerCase(Locale.ROOT).startsWith(device.toLowerCase(Locale.ROOT)) ? capitalizedModel : capitalize(device) + " " + capitalizedModel;
    }

    public static String formatString(final Context context, @StringRes final int resourceId, final Object... args){
        // Formats with ResourceUtils.locale rather than the default locale, so digits and
        // separators follow that locale.
        return String.format(ResourceUtils.locale, ResourceUtils.getString(context, resourceId), args);
    }

    /**
     * Room stores the enum by its ordinal, so reordering or inserting ComponentType constants
     * changes what already-stored numbers mean.
     */
    @TypeConverter @Nullable
    public static Integer fromComponentType(@Nullable final ComponentType type){
        return type == null ? null : type.ordinal();
    }

    @TypeConverter @Nullable
    public static Long fromDate(@Nullable final Date date){
        // Stores epoch milliseconds. A null date stays null, so the column can be empty.
        return date == null ? null : date.getTime();
    }

    /**
     Reads the JSON into an object of the class; a malformed document throws {@link JsonDataException}
     */
    public static <T> T fromJson(final String json, final Class<T> type){
        try{
            // IOException from parsing is rethrown unchecked as JsonDataException, so callers need
            // no throws clause.
            return getSerializer().adapter(type).fromJson(json);
        }
        catch(IOException e){
            throw new JsonDataException(e);
        }
    }

    /**
     * Stored by ordinal like ComponentType, so the order of the Operation constants must stay
     * fixed once rows exist.
     */
    @TypeConverter @Nullable
    public static Integer fromOperation(@Nullable final Operation operation){
        return operation == null ? null : operation.ordinal();
    }

    /**
     The constant of the fallback's enum whose value is given, else the fallback
     */
    public static ValueEnum fromValue(final int value, final ValueEnum fallback){
        // Searches the constants of the fallback's own enum class, so the fallback also decides
        // which enum is searched. It returns the first constant whose getValue equals the value;
        // for example, 2 gives the constant with value 2, or the fallback when none has it.
        for(final Object constant : fallback.getClass().getEnumConstants()){
            if(((ValueEnum)constant).getValue() == value){
                return (ValueEnum)constant;
            }
        }
        return fallback;
    }

    public static boolean getBooleanExtra(final Intent intent, final String key, final boolean fallback){
        return intent.getBooleanExtra(key, fallback);
    }

    /**
     The constant whose id the intent holds under the key, else the fallback
     */
    public static <E extends Identifiable> E getEnumExtra(final Intent intent, final String key, final E fallback){
        // hasExtra is checked first because getIntExtra's default of 0 cannot tell a missing extra
        // from a stored id of 0. The id is then passed to IdentifiableRegistry.resolve together
        // with the fallback.
        return intent.hasExtra(key) ? IdentifiableRegistry.resolve(intent.getIntExtra(key, 0), fallback) : fallback;
    }

    /**
     The file name's extension without the dot, {@code null} if it has none
     */
    @Nullable
    public static String getExtension(final String fileName){
        // Takes the text after the last dot. "backup.tar.gz" gives "gz", ".hidden" gives "hidden",
        // and a name ending in a dot gives "".
        final int dot = fileName.lastIndexOf('.');
        return dot < 0 ? null : fileName.substring(dot + 1);
    }

    @DrawableRes
    public static int getFileIconResId(final File file){
        return file.isDirectory() ? R.drawable.ic_folder : R.drawable.ic_file;
    }

    public static <K, V> V getOrDefault(final Map<K, V> map, final K key, final V fallback){
        // Uses containsKey rather than a null test, so a key mapped to null returns null, not the
        // fallback.
        return map.containsKey(key) ? map.get(key) : fallback;
    }

    @Nullable
    public static Serializable getSerializable(@Nullable final Bundle bundle, final String key){
        return bundle == null ? null : bundle.getSerializable(key);
    }

    public static Moshi getSerializer(){
        return serializer;
    }

    public static <T> T getSystemService(final Context context, final Class<T> type){
        return ContextCompat.getSystemService(context, type);
    }

    public static boolean hasExtra(@Nullable final Bundle bundle, final String key){
        return bundle != null && bundle.containsKey(key);
    }

    public static boolean isNullOrEmpty(@Nullable final CharSequence text){
        return text == null || text.length() == 0;
    }

    /**
     Opens the application's page in the store; {@code false} when no store takes it
     */
    public static boolean openStorePage(final Context context){
        // Builds a market scheme view intent for this package, handled by whichever store app
        // claims it. A device with no such app gives false rather than a crash.
        return startActivitySafely(context, new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName())));
    }

    public static void putEnumExtra(final Intent intent, final String key, final Identifiable value){
        // Stores only the id; getEnumExtra reads it back through IdentifiableRegistry.
        intent.putExtra(key, value.getId());
    }

    /**
     Reads the JSON document into an object of the class
     */
    public static <T> T readObject(final BufferedSource source, final Class<T> type) throws IOException{
        // Unlike fromJson, an IOException from the source passes straight to the caller.
        return getSerializer().adapter(type).fromJson(source);
    }

    /**
     The number of elements, 0 for {@code null}
     */
    public static int size(@Nullable final Collection<?> collection){
        return collection == null ? 0 : collection.size();
    }

    public static int size(@Nullable final Object[] array){
        return array == null ? 0 : array.length;
    }

    /**
     Starts the activity; {@code false} when no activity takes the intent
     */
    public static boolean startActivitySafely(final Context context, final Intent intent){
        // Only ActivityNotFoundException is caught, so other failures such as SecurityException
        // still propagate.
        try{
            context.startActivity(intent);
            return true;
        }
        catch(ActivityNotFoundException e){
            return false;
        }
    }

    /**
     The current local time as it goes into backup file names, e.g. {@code 20201007_142501}
     */
    public static String timestamp(){
        // A new SimpleDateFormat is made on each call because that class is not thread-safe.
        // Locale.US keeps the digits ASCII whatever the device language is.
        return new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
    }

    /**
     The dialog arguments naming the model's class and its key
     */
    public static Bundle toArguments(final DialogViewModel model){
        // The key comes from DialogViewModels.viewModelKey of the class and extraFlags, so the
        // code that creates a model and the dialog that looks it up must agree on both.
        final Bundle args = new Bundle(2);
        args.putSerializable("com.dalrimex.dialogs.extra.VIEW_MODEL_CLASS", model.getClass());
        args.putString("com.dalrimex.dialogs.extra.VIEW_MODEL_KEY", DialogViewModels.viewModelKey(model.getClass(), model.extraFlags));
        return args;
    }

    @TypeConverter @Nullable
    public static ComponentType toComponentType(@Nullable final Integer ordinal){
        // A stored ordinal outside ComponentType.values() throws ArrayIndexOutOfBoundsException;
        // for example, 7 when the enum has 5 constants.
        return ordinal == null ? null : ComponentType.values()[ordinal];
    }

    @TypeConverter @Nullable
    public static Date toDate(@Nullable final Long time){
        return time == null ? null : new Date(time);
    }

    /**
     Navigation to the choice dialog destination, which finds the model again by its arguments
     */
    public static NavDirections toDirections(final ChoiceDialogViewModel model){
        // The bundle is built once, here, so later changes to the model's extraFlags do not reach
        // these directions.
        final Bundle arguments = toArguments(model);
        return new NavDirections(){
            @Override
            public int getActionId(){
                // This action must exist from the current destination in the navigation graph, or
                // NavController.navigate throws IllegalArgumentException.
                return R.id.action_choice_dialog;
            }

            @Override
            public Bundle getArguments(){
                return arguments;
            }
        };
    }

    /**
     Shows or hides the navigation's item of the id
     */
    public static void toggleMenuItem(final BottomNavigationView navigation, final int itemId, final boolean visible){
        // findItem returns null for an id that is not in the menu, and setVisible then throws
        // NullPointerException.
        navigation.getMenu().findItem(itemId).setVisible(visible);
    }

    @TypeConverter @Nullable
    public static Operation toOperation(@Nullable final Integer ordinal){
        // Same ordinal rule as toComponentType; an out-of-range number throws
        // ArrayIndexOutOfBoundsException.
        return ordinal == null ? null : Operation.values()[ordinal];
    }

    @SuppressWarnings("unchecked")
    public static void writeObject(final BufferedSink sink, final Object value) throws IOException{
        // The adapter is picked from the runtime class, so a subclass instance is written with the
        // subclass's fields. value must not be null, since getClass is called on it.
        getSerializer().adapter((Class<Object>)value.getClass()).toJson(sink, value);
    }

    /**
     Logs the analytics event, with this version as {@code application_version}, while the user lets usage
     statistics be sent
     */
    public static void logEvent(final Context context, final String name){
        // The setting is read on every call, so switching it off stops later events at once.
        if(BaseApplication.getInstanceSettings().isSendUsageStatistics()){
            final Bundle bundle = new Bundle(1);
            // Fills the version name and code into the key_value_parenthesis string, formatted
            // with ResourceUtils.locale.
            bundle.putString("application_version", String.format(ResourceUtils.locale, ResourceUtils.getString(context, R.string.key_value_parenthesis),
                    BaseApplication.getVersionName(), BaseApplication.getVersionCode()));
            FirebaseAnalytics.getInstance(context).logEvent(name, bundle);
        }
    }

    /**
     Names the screen shown to analytics while the user lets usage statistics be sent
     */
    public static void logScreen(final Activity activity, final String name){
        // Uses the same usage-statistics gate as logEvent.
        if(BaseApplication.getInstanceSettings().isSendUsageStatistics()){
            FirebaseAnalytics.getInstance(activity).setCurrentScreen(activity, name, null);
        }
    }

    /**
     * Private, so the class is never instantiated.
     */
    private AppUtils(){
    }
}
