/*
 * Sets up the process-wide application state. It applies the stored locale before any resources
 * load, builds the dependency graph, and starts the push, analytics and map libraries. It then
 * opens one socket and reacts to that socket's lifecycle events. On each connect it announces the
 * customer and asks the server for the app options and the travel state; the reply refreshes the
 * static taxiData and goes to handleTravelState, which waits until an activity is resumed and the
 * session reports the app open. Static fields such as appContext and instance are only non-null
 * after onCreate has run.
 */
package ir.lorrilix.passenger.application;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;

import network.ApiService;

import base.BaseApplication;

import com.facebook.stetho.Stetho;
import com.microsoft.appcenter.analytics.Analytics;
import com.microsoft.appcenter.crashes.Crashes;
import com.onesignal.OneSignal;
import com.squareup.picasso.Picasso;

import di.AppComponent;
import di.AppModule;

import emitter.EventEmitter;

import events.AppEventIndex;

import ir.lorrilix.passenger.models.InitResponse;
import ir.lorrilix.passenger.utils.ActivityDialogManager;
import ir.lorrilix.passenger.utils.AppLogger;
import ir.lorrilix.passenger.utils.FontOverrider;
import ir.lorrilix.passenger.utils.JsonHelper;
import ir.lorrilix.passenger.utils.NetworkChecker;
import ir.lorrilix.passenger.utils.RequestManager;
import ir.lorrilix.passenger.utils.RialTextView;
import ir.lorrilix.passenger.utils.ToastHelper;

import java.net.URISyntaxException;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import reporting.ReportingCenter;

import session.UserSession;

import socket.AckCallback;
import socket.SocketClient;
import socket.SocketConnector;

import travel.TravelEventDispatcher;

public class App extends BaseApplication {

    /**
     * Assigned in onCreate from getApplicationContext(), so getAppContext() and every helper built
     * on it must only be called after onCreate has run.
     */
    private static Context appContext;

    public static int maxRetries = 10;

    public static boolean isDebugMode;

    public static boolean isPlaybackReady;

    RequestManager requestManager;

    Picasso picasso;

    public UserSession sessionManager;

    ApiService repository;



    public NetworkChecker networkHelper;

    /**
     * Volatile so that threads other than the main one see the handler assigned in onCreate; it is
     * bound to the main looper.
     */
    public static volatile android.os.Handler mainHandler;

    public RialTextView rialTextView;

    /**
     * Set true by the connect listener and false by the disconnect and connect_error listeners;
     * connect_timeout leaves it unchanged.
     */
    public static boolean socketConnected = false;

    private SocketClient socket;

    /**
     * Filled by the static initializer from native code before any App instance exists; onCreate
     * passes socketUrl to SocketConnector to open the socket.
     */
    public static String socketUrl;

    public static String apiKey;



    public static String cachedValue;

    private static App instance;

    public AppComponent appComponent;

    /**
     * Null until the first customer_opened_reconnect reply is parsed, then replaced on every later
     * reply.
     */
    public static InitResponse.AppOptions taxiData = null;





    /**
     * Together with the session's isAppOpen flag, decides whether handleTravelState dispatches now
     * or retries later.
     */
    public static boolean isResumed = false;

    public static ActivityDialogManager lifecycleCallbacks;


    public App() {
        new androidx.lifecycle.MutableLiveData<>();
        // Created in the constructor rather than in onCreate, so cancelRequest and
        // getRequestManager have an object to work with from the moment the App exists.
        requestManager = new RequestManager();
    }

    public static void markResumed() {
        isResumed = true;
    }

    public static void markPaused() {
        isResumed = false;
    }

    public static boolean notificationsEnabled = false;

    /**
     * Updates both the in-memory flag and the persisted session value; the UserSession is built
     * from appContext, so this needs onCreate to have run.
     */
    public static void disableNotifications() {
        notificationsEnabled = false;
        UserSession sessionManager = new UserSession(App.getAppContext());
        sessionManager.setNotificationsEnabled(false);

    }

    public static boolean isVisible = false;

    public static boolean rideForFriendEnabled = false;

    public static boolean muteNotifications = false;

    public static boolean muteFinishNotification = false;

    public static boolean hasUnreadMessages = false;

    public static void markHidden() {
        isVisible = false;
    }

    public static void enableNotifications() {
        notificationsEnabled = true;
        UserSession sessionManager = new UserSession(App.getAppContext());
        sessionManager.setNotificationsEnabled(true);
    }

    public static void markVisible() {
        isVisible = true;
    }


    /**
     * Builds the auth payload, adds the travel id, token, customer id and the native secret, and
     * sends it with an acknowledgement so the server's reply can restore the travel screen.
     */
    private void notifyReconnect() {
        JSONObject reconnect = buildAuthPayload();
        try {


            // An empty string is sent when there is no travel, because JSONObject.put with a null
            // value removes the key instead of storing it.
            reconnect.put("travel_id", sessionManager.getTravelId() == null ? "" : sessionManager.getTravelId());
            reconnect.put("token", sessionManager.getToken());
            reconnect.put("customer_id", sessionManager.getCustomerId());
            reconnect.put("secret", salamDadash());

        } catch (JSONException e) {
        }

        socket.emitWithAck("customer_opened_reconnect",
                reconnect,
                new AckCallback() {
                    @SuppressLint("LongLogTag")
                    @Override
                    public void onResult(Object... args) {
                        try {

                            if (args[0] != null) {
                                // The whole reply is parsed first so that the shared taxiData
                                // options are refreshed even when the customer has no travel.
                                InitResponse resultOrNull = (InitResponse) new JsonHelper().parseResult((JSONObject) args[0]);
                                taxiData = resultOrNull.getAppOption();

                                Log.e("socket open app", args.toString());

                                // Without a session object, nothing is dispatched after the
                                // options update.
                                if (sessionManager == null) {
                                    return;
                                }
                                // When a travel id is stored, travel_data, taxi_data and the state
                                // string are read from the reply and dispatched as type 0;
                                // otherwise type 1 signals no travel. getJSONObject throws when a
                                // key is missing, which lands in the catch and skips the dispatch.
                                // The local taxiData hides the static field of the same name.
                                if (sessionManager.getTravelId() != null) {
                                    JSONObject travelData = ((JSONObject) args[0]).getJSONObject("travel_data");
                                    JSONObject taxiData = ((JSONObject) args[0]).getJSONObject("taxi_data");

                                    String travel_state = travelData.getString("state");
                                    handleTravelState(0, travel_state, travelData, taxiData);
                                } else {
                                    handleTravelState(1, null, null, null);
                                }
                            }

                        } catch (JSONException e) {

                        }

                    }

                    @Override
                    public void onTimeout() {

                    }
                });
    }

    /**
     * The cast assumes the activity's application object is this App.
     */
    public static App getApp(Activity activity) {
        return (App) activity.getApplication();
    }

    public static ActivityDialogManager getLifecycleCallbacks() {
        return lifecycleCallbacks;
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static synchronized App getInstance() {
        return instance;
    }

    public static InitResponse.AppOptions getTaxiData() {
        return taxiData;
    }

    /**
     * Runs before onCreate, so it builds its own UserSession from base instead of using the
     * injected one. The stored locale is split at fixed positions, e.g. "en-US" gives language
     * "en" (chars 0–1) and country "US" (from index 3). Any exception, such as a string that is
     * too short, falls back to the unchanged base context.
     */
    @Override

    protected void attachBaseContext(Context base) {
        Context correctLocaleContext;
        try {
            UserSession userSession = new UserSession(base);

            Locale targetLocale = new Locale(userSession.getLocale()
                    .substring(0, 2), userSession.getLocale()
                    .substring(3));
            Locale.setDefault(targetLocale);
            // On N and later the LocaleList is set as well, so the default list and the
            // configuration agree; from JELLY_BEAN_MR1 a new configuration context is created; on
            // older versions the resources are updated in place and base is kept.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                android.os.LocaleList localeList = new android.os.LocaleList(targetLocale);
                android.os.LocaleList.setDefault(localeList);

                android.content.res.Configuration configuration =
                        new android.content.res.Configuration();
                configuration.setLocale(targetLocale);
                configuration.setLocales(localeList);
                correctLocaleContext = base.createConfigurationContext(configuration);
            } else if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {

                android.content.res.Configuration configuration =
                        new android.content.res.Configuration();
                configuration.setLocale(targetLocale);
                correctLocaleContext = base.createConfigurationContext(configuration);
            } else {
                android.content.res.Resources resources = base.getResources();
                android.content.res.Configuration configuration = new android.content.res.Configuration(resources.getConfiguration());
                configuration.locale = targetLocale;
                resources.updateConfiguration(configuration, resources.getDisplayMetrics());
                correctLocaleContext = base; } } catch (Exception e) { correctLocaleContext = base; }

        super.attachBaseContext(correctLocaleContext); }

    public void cancelRequest(String tag) {
        if (requestManager != null)
            requestManager.cancelRequest(tag);
    }

    /**
     * Type 0 dispatches a travel state with its data, type 1 dispatches no-travel, and any other
     * type does nothing even when ready. While the app is not both resumed and marked open, the
     * same call is reposted on the main looper every 500 ms with no limit. Each check builds a
     * fresh UserSession.
     */
    public void handleTravelState(int type, String state, JSONObject travelData, JSONObject taxiData) {

        if (isResumed && new UserSession(App.getAppContext()).isAppOpen()) {
            if (type == 0) {
                TravelEventDispatcher.getInstance().dispatchTravelState(state, travelData, taxiData, true);
            }
            if (type == 1) {
                TravelEventDispatcher.getInstance().dispatchNoTravel();
            }
        } else
            // retry until the app is resumed and open
            new android.os.Handler(android.os.Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    handleTravelState(type, state, travelData, taxiData);
                }
            }, 500);


    }

    public NetworkChecker getNetworkHelper() {
        return networkHelper;
    }

    public ApiService getRepository() {
        return repository;
    }


    public UserSession getSessionManager() {
        return sessionManager;
    }

    /**
     * Uses the same fixed-position split as attachBaseContext but reads the injected session, so
     * it needs onCreate to have run.
     */
    public Locale getCurrentLocale() {
        String locale = sessionManager.getLocale();
        return new Locale(locale.substring(0, 2), locale.substring(3));
    }

    public UserSession getUserSession() {
        return sessionManager;
    }

    static {
        System.loadLibrary("native-lib");
        socketUrl = okDok("ir.hi.passenger");
        apiKey = okDok2("ir.hi.passenger");
    }

    @Override
    public void onCreate() {
        // appComponent must be built before the session, the repository and the socket options,
        // which all read from it. instance and appContext must be set before buildAuthPayload,
        // FontOverrider and the lifecycle registration use them.
        super.onCreate();
        Stetho.initializeWithDefaults(this);
        // Installs the default EventBus with the generated subscriber index, so later
        // EventBus.getDefault() calls get this configured bus.
        EventBus.builder().addIndex(new AppEventIndex()).installDefaultEventBus();
        mainHandler =
                new android.os.Handler(getMainLooper());




        try {
            ReportingCenter.start(this, "YOUR_APP_CENTER_SECRET", Analytics.class, Crashes.class);
        } catch (Exception ex) {
        }


        appComponent = DaggerAppComponent.newBuilder()
                .setApplicationModule(new AppModule(this))
                .build();

        OneSignal.setLogLevel(OneSignal.LOG_LEVEL.VERBOSE, OneSignal.LOG_LEVEL.NONE);

        OneSignal.initWithContext(this);
        OneSignal.setAppId("YOUR_ONESIGNAL_APP_ID");
        OneSignal.promptForPushNotifications();


        sessionManager = appComponent.getSessionManager();
        repository = appComponent.getRepository();
        // Both launch flags are reset on every process start.
        sessionManager.setLaunchHandled(false);
        sessionManager.setLaunchNotified(false);
        networkHelper = new NetworkChecker(getApplicationContext());


        // Assigned after sessionManager so that getInstance().getSessionManager() in
        // buildAuthPayload never sees a null session.
        instance = this;

        appContext = getApplicationContext();


        final String TAG = App.class.getSimpleName();
        // Each map-library step is wrapped so that a failure is logged instead of ending startup,
        // and the logging calls are wrapped in turn.
        try {

            com.mapbox.mapboxsdk.Mapbox.getInstance(getApplicationContext(), "");

        } catch (Exception ex) {
            try {
                AppLogger.log(TAG, "MapBoxInstanse", ex);
            } catch (Exception ignored) {

            }
        }

        try {

            AppLogger.log(TAG, "afterMapboxInit", null);

        } catch (Exception ignored) {

        }

        try {
            com.mapbox.android.telemetry.TelemetryEnabler.updateTelemetryState(com.mapbox.android.telemetry.TelemetryEnabler.State.DISABLED);
        } catch (Exception ex) {
            try {
                AppLogger.log(TAG, "MapBoxTelemetry", ex);
            } catch (Exception ignored) {

            }
        }
        try {

            AppLogger.log(TAG, "afterMapboxTelemetry", null);

        } catch (Exception ignored) {

        }


        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        rialTextView = new RialTextView(getApplicationContext());

        new FontOverrider().replaceDefaultFonts(appContext, "IRANSansMobile");


        // Keeps the singleton in the static lifecycleCallbacks field and registers it, so it sees
        // every activity from this point on.
        ActivityDialogManager callbacks =
                lifecycleCallbacks = ActivityDialogManager.getInstance();
        ((android.app.Application) appContext).registerActivityLifecycleCallbacks(callbacks);

        // The socket layer uses the same OkHttp client from the graph, both as its defaults and in
        // the per-socket options.
        SocketConnector.setDefaultWebSocketFactory(appComponent.getOkHttpClient());

        SocketConnector.setDefaultCallFactory(appComponent.getOkHttpClient());

        SocketConnector.Options options = new SocketConnector.Options();
        options.callFactory = appComponent.getOkHttpClient();
        options.webSocketFactory = appComponent.getOkHttpClient();
        // forceNew gives this socket its own connection manager, and the transport list limits it
        // to websocket only.
        options.forceNew = true;
        options.transports = new String[]{"websocket"};


        try {
            socket = SocketConnector.socket("" + socketUrl, options);
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }

        socket.connect();
        // Runs on every connect, including reconnects. customer-connected is sent only when
        // currentId is non-zero, customer_socket_id only when a customer id exists,
        // notifyReconnect always, and customer_closed_reconnect only when a travel is stored while
        // the app is not open.
        socket.on("connect", new EventEmitter.Listener() {
            @Override
            public void onEvent(Object... args) {
                socketConnected = true;


                if (sessionManager.getCurrentId() != 0) {
                    JSONObject obj = buildAuthPayload();

                    try {
                        obj.put("current_id", sessionManager.getCurrentId());
                        obj.put("token", sessionManager.getToken());
                        obj.put("customer_id", sessionManager.getCustomerId());
                    } catch (JSONException e) {
                    }
                    socket.emit("customer-connected", obj);
                }


                if (sessionManager.getCustomerId() != null) {

                    JSONObject s = new JSONObject();
                    try {

                        s.put("token", sessionManager.getToken());
                        s.put("customer_id", sessionManager.getCustomerId());
                    } catch (JSONException e) {
                    }
                    socket.emit("customer_socket_id", s);
                }

                notifyReconnect();

                // The closed-app path sends the stored travel state, while notifyReconnect asks
                // the server for the state instead.
                if (sessionManager.getTravelId() != null && !sessionManager.isAppOpen()) {
                    JSONObject reconnect = buildAuthPayload();
                    try {


                        reconnect.put("travel_id", sessionManager.getTravelId());
                        reconnect.put("travel_state", sessionManager.getTravelState());
                        reconnect.put("token", sessionManager.getToken());
                        reconnect.put("customer_id", sessionManager.getCustomerId());
                    } catch (JSONException e) {
                    }
                    socket.emit("customer_closed_reconnect",
                            reconnect);
                }


            }
        })
                .on("disconnect", new EventEmitter.Listener() {
                    @Override
                    public void onEvent(Object... args) {
                        socketConnected = false;
                    }
                }).on("connect_error", new EventEmitter.Listener() {
            @Override
            public void onEvent(Object... args) {
                socketConnected = false;
            }
        }).on("connect_timeout", new EventEmitter.Listener() {
            @Override
            public void onEvent(Object... args) {

            }
        });
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }

    public Picasso getPicasso() {
        return picasso;
    }


    public RequestManager getRequestManager() {
        return requestManager;
    }

    public RialTextView getRialTextView() {
        return rialTextView;
    }


    public SocketClient getSocket() {
        return socket;
    }

    /**
     * Returns a new object on each call, so callers can add fields freely. Its first entry takes
     * key and value from indexes 0 and 1 of the native array, and accept-language is the first two
     * characters of the stored locale. A JSONException is only printed, and the partly filled
     * object is still returned.
     */
    public JSONObject buildAuthPayload() {
        JSONObject auth = new JSONObject();
        try {
            auth.put(App.stringFromJNI()[0], App.stringFromJNI()[1]);
            auth.put("accept-language", getInstance().getSessionManager().getLocale().substring(0, 2));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return auth;
    }

    public void showMessage(String message, Context context) {
        // A null context is ignored silently.
        if (context != null) {
            ToastHelper.show(context, message, true);
        }
    }

    public static native String[] stringFromJNI();

    public native String salamDadash();

    public static native String ms();

    public static native String okDok(String s);

    public static native String okDok2(String s);

}
