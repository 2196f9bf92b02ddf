/*
 * Maps the single layout activity_weather to its binding. A view is bound only when both the
 * layout id and the root's tag match WEATHER_TAG. getLayoutId turns that tag back into the layout
 * id, and convertBrIdToString turns a variable index into its name.
 */
package androidx.databinding;

import android.view.View;

import com.calvabex.mflib_common.R;
import com.calvabex.mflib_common.databinding.ActivityWeatherBindingImpl;

/**
 * The mapper that DataBindingUtil loads by this name, from layouts to their bindings (what data
 * binding's compiler writes). The app binds one layout, activity_weather.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

    private static final String WEATHER_TAG = "layout/activity_weather_0";
    /**
     * convertBrIdToString reads this array by index, so 0, 1 and 2 give "_all", "callback" and
     * "viewModel".
     */
    private static final String[] BR_NAMES = {"_all", "callback", "viewModel"};

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // Any other layout id yields null rather than an exception.
        if (layoutId != R.layout.activity_weather) {
            return null;
        }
        // A tag that differs means the view did not come from this layout, so it throws instead of
        // binding the wrong views.
        if (!WEATHER_TAG.equals(view.getTag())) {
            throw new IllegalArgumentException("The tag for activity_weather is invalid. Received: " + view.getTag());
        }
        return new ActivityWeatherBindingImpl(component, view);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // No layout here has several root views, so this returns null for every id.
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        // An unknown tag maps to 0.
        return WEATHER_TAG.equals(tag) ? R.layout.activity_weather : 0;
    }

    @Override
    public String convertBrIdToString(int localId) {
        // An id that is negative or 3 and above returns null instead of throwing.
        return localId >= 0 && localId < BR_NAMES.length ? BR_NAMES[localId] : null;
    }
}
