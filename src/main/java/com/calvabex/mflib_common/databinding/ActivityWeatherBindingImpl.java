/*
 * Binds a weather screen layout to a WeatherViewModel and a DataBindingCallback. The constructor
 * collects the layout's views into one indexed array, passes them to the ActivityWeatherBinding
 * superclass, and creates eleven numbered click listeners. Setting either variable sets a bit in
 * mDirtyFlags and requests a rebind. executeBindings then walks viewModel → weatherDataModelLive →
 * value → radar, currentCondition and stationForecast, stops at the first null, and pushes the
 * strings it finds through static helpers in WeatherActivityKt. The LiveData is observed in field
 * slot 0, so a new value sets another dirty bit and triggers another pass. Clicks route through
 * _internalCallbackOnClick, which reads the callback and view model at click time and skips the
 * call when the callback, the view model, or the object holding the needed field is null.
 */
package com.calvabex.mflib_common.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.calvabex.activity.WeatherActivityKt;
import com.calvabex.mflib_common.BR;
import com.calvabex.mflib_common.R;
import com.calvabex.mflib_common.generated.callback.OnClickListener;
import com.calvabex.presenter.DataBindingCallback;

/**
 * Implements OnClickListener.Listener so each listener built in the constructor can call back into
 * _internalCallbackOnClick with its own source id. The typed view fields, mCallback and mViewModel
 * belong to ActivityWeatherBinding and are assigned through the super constructor call and the
 * setters below.
 */
public class ActivityWeatherBindingImpl extends ActivityWeatherBinding implements OnClickListener.Listener {

    /**
     * The layout has no included layouts, so mapBindings creates no nested bindings and every slot
     * it fills holds a plain view.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view resource ids to slots 31 to 71 of the bindings array, and mapBindings uses it to
     * place each view with that id. Slots 0 to 30 are not in this table. The slot numbers must
     * agree with the indices cast in the private constructor, so changing an entry here means
     * changing the matching cast there.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Built once when the class loads and shared by every instance, since the id-to-slot
        // layout is the same for each inflation.
        sViewsWithIds = new SparseIntArray();
        // Worked example: weatherHeader goes into slot 31, and the private constructor casts
        // bindings[31] to ConstraintLayout. The view with this id must therefore be a
        // ConstraintLayout, or construction fails with ClassCastException.
        sViewsWithIds.put(R.id.weatherHeader, 31);
        sViewsWithIds.put(R.id.headerImage, 32);
        sViewsWithIds.put(R.id.refreshLayout, 33);
        sViewsWithIds.put(R.id.scroller, 34);
        sViewsWithIds.put(R.id.constraintViewInsideScroller, 35);
        sViewsWithIds.put(R.id.location, 36);
        sViewsWithIds.put(R.id.search_icon, 37);
        sViewsWithIds.put(R.id.current_condition_container, 38);
        sViewsWithIds.put(R.id.cur_condition, 39);
        sViewsWithIds.put(R.id.description, 40);
        sViewsWithIds.put(R.id.guideline2, 41);
        sViewsWithIds.put(R.id.first_divider, 42);
        sViewsWithIds.put(R.id.weekly_forecast_container, 43);
        sViewsWithIds.put(R.id.weekly_forecast_title, 44);
        // weeklyForecast takes slot 45, which the constructor casts to RecyclerView.
        sViewsWithIds.put(R.id.weeklyForecast, 45);
        sViewsWithIds.put(R.id.second_divider, 46);
        sViewsWithIds.put(R.id.icontrol_radar, 47);
        sViewsWithIds.put(R.id.video_forecast_title, 48);
        sViewsWithIds.put(R.id.video_forecast_layout, 49);
        sViewsWithIds.put(R.id.videoLoading, 50);
        sViewsWithIds.put(R.id.playIcon, 51);
        sViewsWithIds.put(R.id.doppler_title, 52);
        sViewsWithIds.put(R.id.playIconDoppler, 53);
        sViewsWithIds.put(R.id.map_center_title, 54);
        sViewsWithIds.put(R.id.hourly_forecast_container, 55);
        sViewsWithIds.put(R.id.hourley_forecast, 56);
        sViewsWithIds.put(R.id.day, 57);
        sViewsWithIds.put(R.id.tempret, 58);
        sViewsWithIds.put(R.id.precip, 59);
        sViewsWithIds.put(R.id.wind, 60);
        sViewsWithIds.put(R.id.divider, 61);
        // hourlyForecast takes slot 62, also cast to RecyclerView, so both forecast lists reach
        // the superclass as RecyclerView fields.
        sViewsWithIds.put(R.id.hourlyForecast, 62);
        sViewsWithIds.put(R.id.paddingView, 63);
        sViewsWithIds.put(R.id.recycler_view_guideline1, 64);
        sViewsWithIds.put(R.id.recycler_view_guideline2, 65);
        sViewsWithIds.put(R.id.recycler_view_guideline3, 66);
        sViewsWithIds.put(R.id.recycler_view_guideline4, 67);
        sViewsWithIds.put(R.id.mainProgress, 68);
        sViewsWithIds.put(R.id.weatherAdContainer, 69);
        sViewsWithIds.put(R.id.adHint, 70);
        // fullScreenplayerHolder takes slot 71, the last index of the 72-slot array requested in
        // the public constructor. Adding an entry with a higher slot would also need a larger
        // count there.
        sViewsWithIds.put(R.id.fullScreenplayerHolder, 71);
    }

    // listeners
    @Nullable
    private final View.OnClickListener mCallback2;
    @Nullable
    private final View.OnClickListener mCallback9;
    @Nullable
    private final View.OnClickListener mCallback1;
    @Nullable
    private final View.OnClickListener mCallback8;
    @Nullable
    private final View.OnClickListener mCallback7;
    @Nullable
    private final View.OnClickListener mCallback11;
    @Nullable
    private final View.OnClickListener mCallback6;
    @Nullable
    private final View.OnClickListener mCallback5;
    @Nullable
    private final View.OnClickListener mCallback4;
    @Nullable
    private final View.OnClickListener mCallback10;
    @Nullable
    private final View.OnClickListener mCallback3;
    /**
     * Bit set of pending work: 0x1 means a new LiveData value, 0x2 a new callback, 0x4 a new view
     * model, and 0x8 a full invalidation. It starts at -1L, so every bit reads dirty until the
     * constructor's invalidateAll replaces it with 0x8. Every later read or write holds this
     * instance's lock.
     */
    private long mDirtyFlags = -1L;

    /**
     * Public entry point. mapBindings walks the view tree under root and returns the 72 slots that
     * the private constructor casts to the superclass's typed fields.
     */
    public ActivityWeatherBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 72, sIncludes, sViewsWithIds));
    }

    /**
     * The array must hold, at each index, the view type cast here; a layout change that swaps view
     * types breaks construction with ClassCastException.
     */
    private ActivityWeatherBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 reserves one observed-field slot. Slot 0 is the one updateLiveDataRegistration
        // uses for weatherDataModelLive, and it is the only case in onFieldChange. The views
        // follow the superclass's parameter order, not slot order: the first argument is slot 70
        // and the third is slot 39.
        super(bindingComponent, root, 1
                , (androidx.appcompat.widget.AppCompatTextView) bindings[70]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[35]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[39]
                , (androidx.appcompat.widget.AppCompatImageView) bindings[4]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[38]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[57]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[40]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[14]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[13]
                , (android.view.View) bindings[61]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[22]
                , (androidx.appcompat.widget.AppCompatImageView) bindings[24]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[52]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[23]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[7]
                , (android.view.View) bindings[25]
                , (android.view.View) bindings[42]
                , (android.view.View) bindings[21]
                , (android.widget.FrameLayout) bindings[71]
                , (androidx.constraintlayout.widget.Guideline) bindings[41]
                , (androidx.appcompat.widget.AppCompatImageView) bindings[32]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[56]
                , (androidx.recyclerview.widget.RecyclerView) bindings[62]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[55]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[8]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[47]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[16]
                , (androidx.appcompat.widget.AppCompatImageView) bindings[17]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[36]
                , (android.widget.RelativeLayout) bindings[3]
                , (android.widget.ProgressBar) bindings[68]
                , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[26]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[27]
                , (androidx.appcompat.widget.AppCompatImageView) bindings[28]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[54]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[6]
                , (android.view.View) bindings[63]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
                , (androidx.appcompat.widget.AppCompatImageView) bindings[51]
                , (androidx.appcompat.widget.AppCompatImageView) bindings[53]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[59]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[12]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[11]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[15]
                , (androidx.constraintlayout.widget.Guideline) bindings[64]
                , (androidx.constraintlayout.widget.Guideline) bindings[65]
                , (androidx.constraintlayout.widget.Guideline) bindings[66]
                , (androidx.constraintlayout.widget.Guideline) bindings[67]
                , (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[33]
                , (androidx.core.widget.NestedScrollView) bindings[34]
                , (androidx.appcompat.widget.AppCompatImageView) bindings[37]
                , (android.view.View) bindings[46]
                , (android.view.View) bindings[29]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[5]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[58]
                , (android.view.View) bindings[18]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[19]
                , (android.widget.RelativeLayout) bindings[49]
                , (androidx.appcompat.widget.AppCompatImageView) bindings[20]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[48]
                , (android.widget.ProgressBar) bindings[50]
                , (androidx.appcompat.widget.AppCompatButton) bindings[30]
                , (android.widget.FrameLayout) bindings[69]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[31]
                , (androidx.recyclerview.widget.RecyclerView) bindings[45]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[43]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[44]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[60]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[10]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[9]
        );
        // Clears the tags on these thirty-one views so that, once mapping is done, no tag is left
        // on them; the fields already hold the references.
        this.curConditionImg.setTag(null);
        this.detailForecast.setTag(null);
        this.detailForecastTitle.setTag(null);
        this.doneBtn.setTag(null);
        this.dopplerHolder.setTag(null);
        this.dopplerImage.setTag(null);
        this.dopplerTitleHyperlink.setTag(null);
        this.feelsLike.setTag(null);
        this.fifthDivider.setTag(null);
        this.fourthDivider.setTag(null);
        this.humidity.setTag(null);
        this.icontrolRadarHyperlink.setTag(null);
        this.icontrolRadarImage.setTag(null);
        this.locationNameHolder.setTag(null);
        this.manageWeatherAlert.setTag(null);
        this.mapCenterHolder.setTag(null);
        this.mapCenterHyperlink.setTag(null);
        this.mapCenterImage.setTag(null);
        this.minMax.setTag(null);
        this.parentConstraintView.setTag(null);
        this.precipitation.setTag(null);
        this.pressure.setTag(null);
        this.radarHolder.setTag(null);
        this.sixth.setTag(null);
        this.temp.setTag(null);
        this.thirdDivider.setTag(null);
        this.videoForecastHolder.setTag(null);
        this.videoForecastThumbnail.setTag(null);
        this.viewMoreBtn.setTag(null);
        this.windDirection.setTag(null);
        this.windSpeed.setTag(null);
        // Stores this binding as the root view's tag, so the binding can later be looked up from
        // the root view alone.
        setRootTag(root);
        // listeners
        mCallback2 = new OnClickListener(this, 2);
        // Each listener carries a fixed source id that selects one case in
        // _internalCallbackOnClick. These ids must match both the switch cases and the views they
        // are attached to in executeBindings. For example, id 9 is attached to mapCenterHyperlink
        // and ends in onMapCenterClick.
        mCallback9 = new OnClickListener(this, 9);
        mCallback1 = new OnClickListener(this, 1);
        mCallback8 = new OnClickListener(this, 8);
        mCallback7 = new OnClickListener(this, 7);
        mCallback11 = new OnClickListener(this, 11);
        mCallback6 = new OnClickListener(this, 6);
        mCallback5 = new OnClickListener(this, 5);
        mCallback4 = new OnClickListener(this, 4);
        mCallback10 = new OnClickListener(this, 10);
        mCallback3 = new OnClickListener(this, 3);
        // Runs last, after every listener field is assigned, because the first binding pass
        // attaches those listeners under the 0x8 bit that this call sets.
        invalidateAll();
    }

    /**
     * Requests a full rebind of both the data-driven views and the click listeners.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs the flags. 0x8 alone is enough because executeBindings
            // treats it as a data change (0x8 & 0xd = 0x8) and also as the listener trigger (0x8 &
            // 0x8 = 0x8).
            mDirtyFlags = 0x8L;
        }
        // Only schedules the pass; the bit stays set, and hasPendingBindings stays true, until
        // executeBindings copies and clears the flags.
        requestRebind();
    }

    /**
     * Returns true whenever any bit is set. This includes 0x2 from setCallback, even though that
     * bit leads to no view updates in executeBindings.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Generic setter keyed by BR id. It returns false for any id other than callback or viewModel,
     * so a caller can tell this layout does not declare that variable. A value of the wrong type
     * throws ClassCastException at the cast.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (BR.callback == variableId) {
            setCallback((DataBindingCallback) variable);
        } else if (BR.viewModel == variableId) {
            setViewModel((com.calvabex.viewmodels.WeatherViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setCallback(@Nullable DataBindingCallback callback) {
        // The callback is read only when a click happens, so a new value applies to the next click
        // without re-attaching listeners.
        this.mCallback = callback;
        synchronized (this) {
            // Bit 0x2 matches neither mask in executeBindings (0x2 & 0xd = 0 and 0x2 & 0x8 = 0),
            // so the rebind requested below clears the flags without touching any view.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.callback);
        super.requestRebind();
    }

    @Override
    public void setViewModel(@Nullable com.calvabex.viewmodels.WeatherViewModel viewModel) {
        // Replacing the view model sets bit 0x4, which falls inside the 0xd mask. The next pass
        // therefore re-reads weatherDataModelLive from the new instance and moves the LiveData
        // observation onto it.
        this.mViewModel = viewModel;
        synchronized (this) {
            // ORed in so that bits already pending, such as 0x1 from a LiveData change, are kept
            // for the same pass.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    /**
     * Called by the base class when an observed field changes. localFieldId 0 is the
     * weatherDataModelLive slot registered in executeBindings. Any other id returns false, which
     * tells the base class that no rebind is needed.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeViewModelWeatherDataModelLive((androidx.lifecycle.MutableLiveData<com.calvabex.model.WeatherDataModel>) object, fieldId);
        }
        return false;
    }

    private boolean onChangeViewModelWeatherDataModelLive(androidx.lifecycle.MutableLiveData<com.calvabex.model.WeatherDataModel> ViewModelWeatherDataModelLive, int fieldId) {
        // A LiveData change is reported with BR._all. Only that id sets 0x1 and returns true, and
        // the true return makes the base class request a rebind.
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Performs one binding pass: read the flags, gather every value the layout needs, then
        // push values and listeners into the views.
        long dirtyFlags = 0;
        // Copies and then clears the flags under the lock. A setter that runs during the pass sets
        // fresh bits and schedules another pass, so its change is not lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Every value starts as null. A null anywhere in the chain leaves all values below it
        // null, and the helpers then receive null instead of data left over from an earlier pass.
        java.lang.String ViewModelWeatherDataModelLiveRadarRadarThumbnailURL = null;
        com.calvabex.viewmodels.WeatherViewModel viewModel = mViewModel;
        java.lang.String ViewModelWeatherDataModelLiveRadarMapsPageURL = null;
        androidx.lifecycle.MutableLiveData<com.calvabex.model.WeatherDataModel> ViewModelWeatherDataModelLive = null;
        java.lang.String ViewModelWeatherDataModelLiveCurrentConditionTemperature = null;
        java.lang.String ViewModelWeatherDataModelLiveStationForecastVideoForecastThumbnailURL = null;
        com.calvabex.presenter.DataBindingCallback callback = mCallback;
        java.lang.String ViewModelWeatherDataModelLiveStationForecastDetailedForecast = null;
        java.lang.String ViewModelWeatherDataModelLiveRadarMapsThumbnailURL = null;
        java.lang.String ViewModelWeatherDataModelLiveCurrentConditionRealFeelTemperature = null;
        com.calvabex.model.WeatherDataModel ViewModelWeatherDataModelLiveValue = null;
        java.lang.String ViewModelWeatherDataModelLiveCurrentConditionWindDirection = null;
        java.lang.String ViewModelWeatherDataModelLiveCurrentConditionHumidity = null;
        com.calvabex.model.Radar ViewModelWeatherDataModelLiveRadar = null;
        java.lang.String ViewModelWeatherDataModelLiveCurrentConditionPressure = null;
        java.lang.String ViewModelWeatherDataModelLiveStationForecastVideoForecastURL = null;
        com.calvabex.model.StationForecast ViewModelWeatherDataModelLiveStationForecast = null;
        java.lang.String ViewModelWeatherDataModelLiveCurrentConditionHighTemperature = null;
        com.calvabex.model.CurrentCondition ViewModelWeatherDataModelLiveCurrentCondition = null;
        java.lang.String ViewModelWeatherDataModelLiveCurrentConditionWindSpeedMiles = null;
        java.lang.String ViewModelWeatherDataModelLiveCurrentConditionPrecipChance = null;
        java.lang.String ViewModelWeatherDataModelLiveCurrentConditionWeatherIconURL = null;
        java.lang.String ViewModelWeatherDataModelLiveCurrentConditionLowTemperature = null;
        java.lang.String ViewModelWeatherDataModelLiveRadarVideoURL = null;
        java.lang.String ViewModelWeatherDataModelLiveRadarLink = null;
        java.lang.String ViewModelWeatherDataModelLiveRadarVideoThumbnailURL = null;

        // 0xd is 0x1 | 0x4 | 0x8: a new LiveData value, a new view model, or a full invalidation.
        // Worked example: after setViewModel, dirtyFlags is 0x4, so 0x4 & 0xd = 0x4 and this block
        // runs, while 0x4 & 0x8 = 0 leaves the listeners alone.
        if ((dirtyFlags & 0xdL) != 0) {

                if (viewModel != null) {
                    // read viewModel.weatherDataModelLive
                    ViewModelWeatherDataModelLive = viewModel.getWeatherDataModelLive();
                }
                // Points observer slot 0 at the current LiveData and drops any earlier
                // registration. With no view model, null is passed and the slot stops observing.
                // Per the data binding library, LiveData updates reach this binding only while it
                // has a lifecycle owner.
                updateLiveDataRegistration(0, ViewModelWeatherDataModelLive);


                // getValue returns the value held right now. Until the LiveData has been given a
                // value it returns null, and every field below stays null.
                if (ViewModelWeatherDataModelLive != null) {
                    // read viewModel.weatherDataModelLive.value
                    ViewModelWeatherDataModelLiveValue = ViewModelWeatherDataModelLive.getValue();
                }


                // The three sub-objects are read independently, so a missing radar does not stop
                // the current conditions or the station forecast from binding.
                if (ViewModelWeatherDataModelLiveValue != null) {
                    // read viewModel.weatherDataModelLive.value.radar
                    ViewModelWeatherDataModelLiveRadar = ViewModelWeatherDataModelLiveValue.getRadar();
                    // read viewModel.weatherDataModelLive.value.currentCondition
                    ViewModelWeatherDataModelLiveCurrentCondition = ViewModelWeatherDataModelLiveValue.getCurrentCondition();
                    // read viewModel.weatherDataModelLive.value.stationForecast
                    ViewModelWeatherDataModelLiveStationForecast = ViewModelWeatherDataModelLiveValue.getStationForecast();
                }


                // These six radar strings feed image loads, container visibility and the radar
                // holder below. All six stay null when the value has no radar.
                if (ViewModelWeatherDataModelLiveRadar != null) {
                    // read viewModel.weatherDataModelLive.value.radar.videoURL
                    ViewModelWeatherDataModelLiveRadarVideoURL = ViewModelWeatherDataModelLiveRadar.getVideoURL();
                    // read viewModel.weatherDataModelLive.value.radar.mapsThumbnailURL
                    ViewModelWeatherDataModelLiveRadarMapsThumbnailURL = ViewModelWeatherDataModelLiveRadar.getMapsThumbnailUrl();
                    // read viewModel.weatherDataModelLive.value.radar.link
                    ViewModelWeatherDataModelLiveRadarLink = ViewModelWeatherDataModelLiveRadar.getLink();
                    // read viewModel.weatherDataModelLive.value.radar.mapsPageURL
                    ViewModelWeatherDataModelLiveRadarMapsPageURL = ViewModelWeatherDataModelLiveRadar.getMapsPageUrl();
                    // read viewModel.weatherDataModelLive.value.radar.radarThumbnailURL
                    ViewModelWeatherDataModelLiveRadarRadarThumbnailURL = ViewModelWeatherDataModelLiveRadar.getRadarThumbnailUrl();
                    // read viewModel.weatherDataModelLive.value.radar.videoThumbnailURL
                    ViewModelWeatherDataModelLiveRadarVideoThumbnailURL = ViewModelWeatherDataModelLiveRadar.getVideoThumbnailURL();
                }


                // Reads all ten current-condition strings in one place; each one is handed to
                // exactly one helper call below.
                if (ViewModelWeatherDataModelLiveCurrentCondition != null) {
                    // read viewModel.weatherDataModelLive.value.currentCondition.humidity
                    ViewModelWeatherDataModelLiveCurrentConditionHumidity = ViewModelWeatherDataModelLiveCurrentCondition.getHumidity();
                    // read viewModel.weatherDataModelLive.value.currentCondition.temperature
                    ViewModelWeatherDataModelLiveCurrentConditionTemperature = ViewModelWeatherDataModelLiveCurrentCondition.getTemperature();
                    // read viewModel.weatherDataModelLive.value.currentCondition.pressure
                    ViewModelWeatherDataModelLiveCurrentConditionPressure = ViewModelWeatherDataModelLiveCurrentCondition.getPressure();
                    // read viewModel.weatherDataModelLive.value.currentCondition.precipChance
                    ViewModelWeatherDataModelLiveCurrentConditionPrecipChance = ViewModelWeatherDataModelLiveCurrentCondition.getPrecipChance();
                    // read viewModel.weatherDataModelLive.value.currentCondition.lowTemperature
                    ViewModelWeatherDataModelLiveCurrentConditionLowTemperature = ViewModelWeatherDataModelLiveCurrentCondition.getLowTemperature();
                    // read viewModel.weatherDataModelLive.value.currentCondition.realFeelTemperature
                    ViewModelWeatherDataModelLiveCurrentConditionRealFeelTemperature = ViewModelWeatherDataModelLiveCurrentCondition.getRealFeelTemperature();
                    // read viewModel.weatherDataModelLive.value.currentCondition.windDirection
                    ViewModelWeatherDataModelLiveCurrentConditionWindDirection = ViewModelWeatherDataModelLiveCurrentCondition.getWindDirection();
                    // read viewModel.weatherDataModelLive.value.currentCondition.windSpeedMiles
                    ViewModelWeatherDataModelLiveCurrentConditionWindSpeedMiles = ViewModelWeatherDataModelLiveCurrentCondition.getWindSpeedMiles();
                    // read viewModel.weatherDataModelLive.value.currentCondition.weatherIconURL
                    ViewModelWeatherDataModelLiveCurrentConditionWeatherIconURL = ViewModelWeatherDataModelLiveCurrentCondition.getWeatherIconURL();
                    // read viewModel.weatherDataModelLive.value.currentCondition.highTemperature
                    ViewModelWeatherDataModelLiveCurrentConditionHighTemperature = ViewModelWeatherDataModelLiveCurrentCondition.getHighTemperature();
                }


                // getForecastDetail supplies both the detailed forecast text and the visibility of
                // its title below.
                if (ViewModelWeatherDataModelLiveStationForecast != null) {
                    // read viewModel.weatherDataModelLive.value.stationForecast.videoForecastThumbnailURL
                    ViewModelWeatherDataModelLiveStationForecastVideoForecastThumbnailURL = ViewModelWeatherDataModelLiveStationForecast.getVideoForecastThumbnailUrl();
                    // read viewModel.weatherDataModelLive.value.stationForecast.detailedForecast
                    ViewModelWeatherDataModelLiveStationForecastDetailedForecast = ViewModelWeatherDataModelLiveStationForecast.getForecastDetail();
                    // read viewModel.weatherDataModelLive.value.stationForecast.videoForecastURL
                    ViewModelWeatherDataModelLiveStationForecastVideoForecastURL = ViewModelWeatherDataModelLiveStationForecast.getVideoForecastUrl();
                }
        }
        // batch finished
        if ((dirtyFlags & 0xdL) != 0) {


            // Uses the same mask as the read block, so views change only in passes that just read
            // fresh values. Every helper call here runs even when its value is null, and the
            // helper receives that null.
            WeatherActivityKt.loadImage(this.curConditionImg, ViewModelWeatherDataModelLiveCurrentConditionWeatherIconURL);
            WeatherActivityKt.setDetailedForecastText(this.detailForecast, ViewModelWeatherDataModelLiveStationForecastDetailedForecast);


            // The title and the body text take the same detailed forecast string, so both follow a
            // single value.
            WeatherActivityKt.setDetailedForecastVisibility(this.detailForecastTitle, ViewModelWeatherDataModelLiveStationForecastDetailedForecast);

            // dopplerHolder and fifthDivider both take the radar video URL, so they are driven by
            // the same value. The same pairing holds for mapCenterHolder with sixth, radarHolder
            // with thirdDivider, and videoForecastHolder with fourthDivider.
            WeatherActivityKt.setVisibilityOfContainer(this.dopplerHolder, ViewModelWeatherDataModelLiveRadarVideoURL);
            WeatherActivityKt.loadImage(this.dopplerImage, ViewModelWeatherDataModelLiveRadarVideoThumbnailURL);



            WeatherActivityKt.setFeelsLike(this.feelsLike, ViewModelWeatherDataModelLiveCurrentConditionRealFeelTemperature);





            WeatherActivityKt.setVisibilityOfContainer(this.fifthDivider, ViewModelWeatherDataModelLiveRadarVideoURL);

            WeatherActivityKt.setVisibilityOfContainer(this.fourthDivider, ViewModelWeatherDataModelLiveStationForecastVideoForecastURL);

            WeatherActivityKt.setHumidity(this.humidity,ViewModelWeatherDataModelLiveCurrentConditionHumidity);

            // The radar thumbnail goes through loadRadarImage rather than loadImage. The same URL
            // is passed again to radarHolder below.
            WeatherActivityKt.loadRadarImage(this.icontrolRadarImage, ViewModelWeatherDataModelLiveRadarRadarThumbnailURL);

            WeatherActivityKt.setVisibilityOfContainer(this.mapCenterHolder, ViewModelWeatherDataModelLiveRadarMapsPageURL);

            WeatherActivityKt.loadImage(this.mapCenterImage, ViewModelWeatherDataModelLiveRadarMapsThumbnailURL);

            // The low temperature is passed before the high, so the argument order must match the
            // helper's parameter order.
            WeatherActivityKt.setMinMax(this.minMax, ViewModelWeatherDataModelLiveCurrentConditionLowTemperature,ViewModelWeatherDataModelLiveCurrentConditionHighTemperature);


            WeatherActivityKt.setPrecipitation(this.precipitation,ViewModelWeatherDataModelLiveCurrentConditionPrecipChance);



            WeatherActivityKt.setPressure(this.pressure,ViewModelWeatherDataModelLiveCurrentConditionPressure);



            // radarHolder receives two calls in a row: first radarHolder with the thumbnail URL,
            // then setVisibilityOfContainer with the radar link. Whatever the second call sets is
            // applied after the first.
            WeatherActivityKt.radarHolder(this.radarHolder, ViewModelWeatherDataModelLiveRadarRadarThumbnailURL);

            WeatherActivityKt.setVisibilityOfContainer(this.radarHolder, ViewModelWeatherDataModelLiveRadarLink);

            WeatherActivityKt.setVisibilityOfContainer(this.sixth, ViewModelWeatherDataModelLiveRadarMapsPageURL);
            WeatherActivityKt.setTemperature(this.temp,ViewModelWeatherDataModelLiveCurrentConditionTemperature);


            WeatherActivityKt.setVisibilityOfContainer(this.thirdDivider, ViewModelWeatherDataModelLiveRadarLink);

            WeatherActivityKt.setVisibilityOfContainer(this.videoForecastHolder, ViewModelWeatherDataModelLiveStationForecastVideoForecastURL);

            WeatherActivityKt.loadImage(this.videoForecastThumbnail, ViewModelWeatherDataModelLiveStationForecastVideoForecastThumbnailURL);

            // Wind direction and wind speed (in miles, per the getter) go through the helpers
            // seWindDirection and seWindSpeed, named as they stand.
            WeatherActivityKt.seWindDirection(this.windDirection,ViewModelWeatherDataModelLiveCurrentConditionWindDirection);

            WeatherActivityKt.seWindSpeed(this.windSpeed,ViewModelWeatherDataModelLiveCurrentConditionWindSpeedMiles);
        }
        // Only invalidateAll sets 0x8, so listeners are attached on the first pass and after any
        // later full invalidation. The listener objects are final, so data or callback changes
        // never require re-attaching them.
        if ((dirtyFlags & 0x8L) != 0) {

            // Attaching a listener also makes the view clickable. Source ids map to views as
            // follows: 1 manageWeatherAlert, 2 doneBtn, 3 locationNameHolder, 4 and 5 the radar
            // link and image, 6 the video thumbnail, 7 and 8 the doppler link and image, 9 and 10
            // the map-center link and image, and 11 viewMoreBtn.
            this.doneBtn.setOnClickListener(mCallback2);
            this.dopplerImage.setOnClickListener(mCallback8);
            this.dopplerTitleHyperlink.setOnClickListener(mCallback7);
            this.icontrolRadarHyperlink.setOnClickListener(mCallback4);
            this.icontrolRadarImage.setOnClickListener(mCallback5);
            this.locationNameHolder.setOnClickListener(mCallback3);
            this.manageWeatherAlert.setOnClickListener(mCallback1);
            this.mapCenterHyperlink.setOnClickListener(mCallback9);
            this.mapCenterImage.setOnClickListener(mCallback10);
            this.videoForecastThumbnail.setOnClickListener(mCallback6);
            this.viewMoreBtn.setOnClickListener(mCallback11);
        }
    }

    // Listener Stub Implementations
    @Override
    public final void _internalCallbackOnClick(int sourceId, android.view.View callbackArg_0) {
        // Dispatches on the source id fixed for each listener in the constructor. Each case copies
        // mCallback, and mViewModel where needed, into locals first, so a setter running during
        // the click cannot swap them between the null check and the call. An unknown id does
        // nothing.
        switch (sourceId) {
            // Done button: needs only the callback, and does nothing while no callback is set.
            case 2: {
                // localize variables for thread safety
                // callback != null
                boolean callbackJavaLangObjectNull = false;
                // callback
                com.calvabex.presenter.DataBindingCallback callback = mCallback;



                callbackJavaLangObjectNull = (callback) != (null);
                if (callbackJavaLangObjectNull) {


                    callback.onDoneButtonClicked();
                }
                break;
            }
            // Map-center link: reads mapsPageUrl from the LiveData's current value at click time,
            // not the value bound in the last pass. The call is skipped when the callback, view
            // model, LiveData, value or radar is null, but a null mapsPageUrl is still passed to
            // the callback.
            case 9: {
                // localize variables for thread safety
                // callback != null
                boolean callbackJavaLangObjectNull = false;
                // callback
                com.calvabex.presenter.DataBindingCallback callback = mCallback;
                // viewModel.weatherDataModelLive.value.radar.mapsPageURL
                java.lang.String viewModelWeatherDataModelLiveRadarMapsPageURL = null;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                // viewModel
                com.calvabex.viewmodels.WeatherViewModel viewModel = mViewModel;
                // viewModel.weatherDataModelLive
                androidx.lifecycle.MutableLiveData<com.calvabex.model.WeatherDataModel> viewModelWeatherDataModelLive = null;
                // viewModel.weatherDataModelLive.value
                com.calvabex.model.WeatherDataModel viewModelWeatherDataModelLiveValue = null;
                // viewModel.weatherDataModelLive.value.radar
                com.calvabex.model.Radar viewModelWeatherDataModelLiveRadar = null;



                callbackJavaLangObjectNull = (callback) != (null);
                if (callbackJavaLangObjectNull) {


                    viewModelJavaLangObjectNull = (viewModel) != (null);
                    if (viewModelJavaLangObjectNull) {


                        viewModelWeatherDataModelLive = viewModel.getWeatherDataModelLive();
                        if (viewModelWeatherDataModelLive != null) {
                            viewModelWeatherDataModelLiveValue = viewModelWeatherDataModelLive.getValue();
                        }
                        if (viewModelWeatherDataModelLiveValue != null) {
                            viewModelWeatherDataModelLiveRadar = viewModelWeatherDataModelLiveValue.getRadar();
                        }
                        if (viewModelWeatherDataModelLiveRadar != null) {
                            viewModelWeatherDataModelLiveRadarMapsPageURL = viewModelWeatherDataModelLiveRadar.getMapsPageUrl();


                            // Runs only inside the radar null check, so onMapCenterClick never
                            // fires for a value without radar.
                            callback.onMapCenterClick(viewModelWeatherDataModelLiveRadarMapsPageURL);
                        }
                    }
                }
                break;
            }
            // Alert-manager view: calls onNotificationBellIconClick with no arguments, guarded
            // only by the callback null check.
            case 1: {
                // localize variables for thread safety
                // callback != null
                boolean callbackJavaLangObjectNull = false;
                // callback
                com.calvabex.presenter.DataBindingCallback callback = mCallback;



                callbackJavaLangObjectNull = (callback) != (null);
                if (callbackJavaLangObjectNull) {


                    callback.onNotificationBellIconClick();
                }
                break;
            }
            // Doppler image: follows the same path as the doppler title link in case 7, and both
            // pass radar.videoURL to onDopplerClick. Changing one case without the other makes the
            // two views behave differently.
            case 8: {
                // localize variables for thread safety
                // callback != null
                boolean callbackJavaLangObjectNull = false;
                // viewModel.weatherDataModelLive.value.radar.videoURL
                java.lang.String viewModelWeatherDataModelLiveRadarVideoURL = null;
                // callback
                com.calvabex.presenter.DataBindingCallback callback = mCallback;
                // viewModel.weatherDataModelLive.value.radar
                com.calvabex.model.Radar viewModelWeatherDataModelLiveRadar = null;
                // viewModel.weatherDataModelLive.value
                com.calvabex.model.WeatherDataModel viewModelWeatherDataModelLiveValue = null;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                // viewModel
                com.calvabex.viewmodels.WeatherViewModel viewModel = mViewModel;
                // viewModel.weatherDataModelLive
                androidx.lifecycle.MutableLiveData<com.calvabex.model.WeatherDataModel> viewModelWeatherDataModelLive = null;



                callbackJavaLangObjectNull = (callback) != (null);
                if (callbackJavaLangObjectNull) {


                    viewModelJavaLangObjectNull = (viewModel) != (null);
                    if (viewModelJavaLangObjectNull) {


                        viewModelWeatherDataModelLive = viewModel.getWeatherDataModelLive();
                        if (viewModelWeatherDataModelLive != null) {
                            viewModelWeatherDataModelLiveValue = viewModelWeatherDataModelLive.getValue();
                        }
                        if (viewModelWeatherDataModelLiveValue != null) {
                            viewModelWeatherDataModelLiveRadar = viewModelWeatherDataModelLiveValue.getRadar();
                        }
                        if (viewModelWeatherDataModelLiveRadar != null) {
                            viewModelWeatherDataModelLiveRadarVideoURL = viewModelWeatherDataModelLiveRadar.getVideoURL();


                            // videoURL may itself be null here; only the radar object is checked.
                            callback.onDopplerClick(viewModelWeatherDataModelLiveRadarVideoURL);
                        }
                    }
                }
                break;
            }
            // Doppler title link, the twin of case 8: the same null checks and the same
            // onDopplerClick call with the radar's videoURL.
            case 7: {
                // localize variables for thread safety
                // viewModel
                com.calvabex.viewmodels.WeatherViewModel viewModel = mViewModel;
                // viewModel.weatherDataModelLive
                androidx.lifecycle.MutableLiveData<com.calvabex.model.WeatherDataModel> viewModelWeatherDataModelLive = null;
                // viewModel.weatherDataModelLive.value.radar
                com.calvabex.model.Radar viewModelWeatherDataModelLiveRadar = null;
                // viewModel.weatherDataModelLive.value
                com.calvabex.model.WeatherDataModel viewModelWeatherDataModelLiveValue = null;
                // callback != null
                boolean callbackJavaLangObjectNull = false;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                // callback
                com.calvabex.presenter.DataBindingCallback callback = mCallback;
                // viewModel.weatherDataModelLive.value.radar.videoURL
                java.lang.String viewModelWeatherDataModelLiveRadarVideoURL = null;



                callbackJavaLangObjectNull = (callback) != (null);
                if (callbackJavaLangObjectNull) {


                    viewModelJavaLangObjectNull = (viewModel) != (null);
                    if (viewModelJavaLangObjectNull) {


                        viewModelWeatherDataModelLive = viewModel.getWeatherDataModelLive();
                        if (viewModelWeatherDataModelLive != null) {
                            viewModelWeatherDataModelLiveValue = viewModelWeatherDataModelLive.getValue();
                        }
                        if (viewModelWeatherDataModelLiveValue != null) {
                            viewModelWeatherDataModelLiveRadar = viewModelWeatherDataModelLiveValue.getRadar();
                        }
                        if (viewModelWeatherDataModelLiveRadar != null) {
                            viewModelWeatherDataModelLiveRadarVideoURL = viewModelWeatherDataModelLiveRadar.getVideoURL();


                            callback.onDopplerClick(viewModelWeatherDataModelLiveRadarVideoURL);
                        }
                    }
                }
                break;
            }
            // View-more button: the only case that passes the clicked view (callbackArg_0) on to
            // the callback.
            case 11: {
                // localize variables for thread safety
                // callback != null
                boolean callbackJavaLangObjectNull = false;
                // callback
                com.calvabex.presenter.DataBindingCallback callback = mCallback;



                callbackJavaLangObjectNull = (callback) != (null);
                if (callbackJavaLangObjectNull) {


                    callback.onViewMoreClicked(callbackArg_0);
                }
                break;
            }
            // Video thumbnail: passes the whole stationForecast rather than a URL. Unlike the
            // radar cases, only the callback, view model and value are null-checked, so
            // onVideoForecastClicked receives null when the value has no station forecast.
            case 6: {
                // localize variables for thread safety
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                // callback != null
                boolean callbackJavaLangObjectNull = false;
                // callback
                com.calvabex.presenter.DataBindingCallback callback = mCallback;
                // viewModel.weatherDataModelLive.value.stationForecast
                com.calvabex.model.StationForecast viewModelWeatherDataModelLiveStationForecast = null;
                // viewModel.weatherDataModelLive
                androidx.lifecycle.MutableLiveData<com.calvabex.model.WeatherDataModel> viewModelWeatherDataModelLive = null;
                // viewModel
                com.calvabex.viewmodels.WeatherViewModel viewModel = mViewModel;
                // viewModel.weatherDataModelLive.value
                com.calvabex.model.WeatherDataModel viewModelWeatherDataModelLiveValue = null;



                callbackJavaLangObjectNull = (callback) != (null);
                if (callbackJavaLangObjectNull) {


                    viewModelJavaLangObjectNull = (viewModel) != (null);
                    if (viewModelJavaLangObjectNull) {


                        viewModelWeatherDataModelLive = viewModel.getWeatherDataModelLive();
                        if (viewModelWeatherDataModelLive != null) {
                            viewModelWeatherDataModelLiveValue = viewModelWeatherDataModelLive.getValue();
                        }
                        if (viewModelWeatherDataModelLiveValue != null) {
                            viewModelWeatherDataModelLiveStationForecast = viewModelWeatherDataModelLiveValue.getStationForecast();


                            // Called once the value is non-null; there is no separate check on
                            // stationForecast before the call.
                            callback.onVideoForecastClicked(viewModelWeatherDataModelLiveStationForecast);
                        }
                    }
                }
                break;
            }
            // Radar image: shares its path with the radar link in case 4, and both call
            // onRadarClick with radar.link read at click time.
            case 5: {
                // localize variables for thread safety
                // callback != null
                boolean callbackJavaLangObjectNull = false;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                // viewModel.weatherDataModelLive.value.radar.link
                java.lang.String viewModelWeatherDataModelLiveRadarLink = null;
                // viewModel.weatherDataModelLive
                androidx.lifecycle.MutableLiveData<com.calvabex.model.WeatherDataModel> viewModelWeatherDataModelLive = null;
                // viewModel.weatherDataModelLive.value.radar
                com.calvabex.model.Radar viewModelWeatherDataModelLiveRadar = null;
                // callback
                com.calvabex.presenter.DataBindingCallback callback = mCallback;
                // viewModel
                com.calvabex.viewmodels.WeatherViewModel viewModel = mViewModel;
                // viewModel.weatherDataModelLive.value
                com.calvabex.model.WeatherDataModel viewModelWeatherDataModelLiveValue = null;



                callbackJavaLangObjectNull = (callback) != (null);
                if (callbackJavaLangObjectNull) {


                    viewModelJavaLangObjectNull = (viewModel) != (null);
                    if (viewModelJavaLangObjectNull) {


                        viewModelWeatherDataModelLive = viewModel.getWeatherDataModelLive();
                        if (viewModelWeatherDataModelLive != null) {
                            viewModelWeatherDataModelLiveValue = viewModelWeatherDataModelLive.getValue();
                        }
                        if (viewModelWeatherDataModelLiveValue != null) {
                            viewModelWeatherDataModelLiveRadar = viewModelWeatherDataModelLiveValue.getRadar();
                        }
                        if (viewModelWeatherDataModelLiveRadar != null) {
                            viewModelWeatherDataModelLiveRadarLink = viewModelWeatherDataModelLiveRadar.getLink();


                            // Reached only when the radar is non-null, though the link passed can
                            // still be null.
                            callback.onRadarClick(viewModelWeatherDataModelLiveRadarLink);
                        }
                    }
                }
                break;
            }
            // Radar link, the twin of case 5: the same null chain and the same onRadarClick call.
            case 4: {
                // localize variables for thread safety
                // viewModel.weatherDataModelLive.value.radar.link
                java.lang.String viewModelWeatherDataModelLiveRadarLink = null;
                // callback != null
                boolean callbackJavaLangObjectNull = false;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                // callback
                com.calvabex.presenter.DataBindingCallback callback = mCallback;
                // viewModel.weatherDataModelLive.value.radar
                com.calvabex.model.Radar viewModelWeatherDataModelLiveRadar = null;
                // viewModel.weatherDataModelLive
                androidx.lifecycle.MutableLiveData<com.calvabex.model.WeatherDataModel> viewModelWeatherDataModelLive = null;
                // viewModel.weatherDataModelLive.value
                com.calvabex.model.WeatherDataModel viewModelWeatherDataModelLiveValue = null;
                // viewModel
                com.calvabex.viewmodels.WeatherViewModel viewModel = mViewModel;



                callbackJavaLangObjectNull = (callback) != (null);
                if (callbackJavaLangObjectNull) {


                    viewModelJavaLangObjectNull = (viewModel) != (null);
                    if (viewModelJavaLangObjectNull) {


                        viewModelWeatherDataModelLive = viewModel.getWeatherDataModelLive();
                        if (viewModelWeatherDataModelLive != null) {
                            viewModelWeatherDataModelLiveValue = viewModelWeatherDataModelLive.getValue();
                        }
                        if (viewModelWeatherDataModelLiveValue != null) {
                            viewModelWeatherDataModelLiveRadar = viewModelWeatherDataModelLiveValue.getRadar();
                        }
                        if (viewModelWeatherDataModelLiveRadar != null) {
                            viewModelWeatherDataModelLiveRadarLink = viewModelWeatherDataModelLiveRadar.getLink();


                            callback.onRadarClick(viewModelWeatherDataModelLiveRadarLink);
                        }
                    }
                }
                break;
            }
            // Map-center image, the twin of case 9: it reads mapsPageUrl at click time and is
            // skipped unless the callback, view model, value and radar are all non-null.
            case 10: {
                // localize variables for thread safety
                // viewModel
                com.calvabex.viewmodels.WeatherViewModel viewModel = mViewModel;
                // callback != null
                boolean callbackJavaLangObjectNull = false;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                // viewModel.weatherDataModelLive.value
                com.calvabex.model.WeatherDataModel viewModelWeatherDataModelLiveValue = null;
                // viewModel.weatherDataModelLive.value.radar
                com.calvabex.model.Radar viewModelWeatherDataModelLiveRadar = null;
                // viewModel.weatherDataModelLive
                androidx.lifecycle.MutableLiveData<com.calvabex.model.WeatherDataModel> viewModelWeatherDataModelLive = null;
                // callback
                com.calvabex.presenter.DataBindingCallback callback = mCallback;
                // viewModel.weatherDataModelLive.value.radar.mapsPageURL
                java.lang.String viewModelWeatherDataModelLiveRadarMapsPageURL = null;



                callbackJavaLangObjectNull = (callback) != (null);
                if (callbackJavaLangObjectNull) {


                    viewModelJavaLangObjectNull = (viewModel) != (null);
                    if (viewModelJavaLangObjectNull) {


                        viewModelWeatherDataModelLive = viewModel.getWeatherDataModelLive();
                        if (viewModelWeatherDataModelLive != null) {
                            viewModelWeatherDataModelLiveValue = viewModelWeatherDataModelLive.getValue();
                        }
                        if (viewModelWeatherDataModelLiveValue != null) {
                            viewModelWeatherDataModelLiveRadar = viewModelWeatherDataModelLiveValue.getRadar();
                        }
                        if (viewModelWeatherDataModelLiveRadar != null) {
                            viewModelWeatherDataModelLiveRadarMapsPageURL = viewModelWeatherDataModelLiveRadar.getMapsPageUrl();


                            callback.onMapCenterClick(viewModelWeatherDataModelLiveRadarMapsPageURL);
                        }
                    }
                }
                break;
            }
            // Location holder: calls onSearchLocationClicked with no arguments, guarded only by
            // the callback null check.
            case 3: {
                // localize variables for thread safety
                // callback != null
                boolean callbackJavaLangObjectNull = false;
                // callback
                com.calvabex.presenter.DataBindingCallback callback = mCallback;



                callbackJavaLangObjectNull = (callback) != (null);
                if (callbackJavaLangObjectNull) {


                    callback.onSearchLocationClicked();
                }
                break;
            }
        }
    }
/* flag mapping
        flag 0 (0x1L): viewModel.weatherDataModelLive
        flag 1 (0x2L): callback
        flag 2 (0x4L): viewModel
        flag 3 (0x8L): null
    flag mapping end*/

}
