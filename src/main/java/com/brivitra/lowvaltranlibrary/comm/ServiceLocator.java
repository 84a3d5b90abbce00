package com.brivitra.lowvaltranlibrary.comm;

import android.content.Context;

import com.brivitra.lowvaltranlibrary.service.RetrofitBuilder;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Service locator is used to initialize the injectable services on application
 * start Api interface are initialized at this point. Can direct the class to
 * provide api interfaces as required
 */
public final class ServiceLocator {

    public static final int GSON = 0;
    public static final int IMAGE = 1;

    private static ServiceLocator INSTANCE;

    private final ApiEndpointInterface apiEndpointInterface;
    private final ApiEndpointInterface apiEndpointInterfaceImage;

    /** Annotation interface to select required api interface. */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {

    }
    /**
     * Default constructor.
     *
     * @param context Application context
     */
    public ServiceLocator(Context context) {
        // Each field takes its interface from its own builder: GSON from the default Retrofit,
        // IMAGE from the image Retrofit.
        apiEndpointInterfaceImage = RetrofitBuilder.getImageRetrofit(context).create(ApiEndpointInterface.class);
        apiEndpointInterface = RetrofitBuilder.getDefaultRetrofit(context).create(ApiEndpointInterface.class);
    }
    /**
     * Drops the current instance.
     */
    public static void  clearInstance(){
        INSTANCE= null;
    }
    /**
     * Create instance
     *
     * @param context the application context
     * @return the object
     */
    public static ServiceLocator getInstance(Context context) {
        // The instance is cleared first, so every call builds a new locator and a new pair of
        // interfaces. Earlier returned locators remain usable but are not shared.
        clearInstance();
        if (INSTANCE == null) {
            INSTANCE = new ServiceLocator(context);
        }
        return INSTANCE;
    }

    /**
     * Service locator provide the appropriate api interface for the type
     * defined
     *
     * @param type Interface type, Use {@link Type}
     * @return Api endpoint interface
     */
    public ApiEndpointInterface getApiInterface(@Type int type) {
        // Only GSON (0) and IMAGE (1) map to an interface, and any other int returns null. Type
        // has SOURCE retention and lists no values, so callers are not checked.
        switch (type) {
            case GSON:
                return apiEndpointInterface;
            case IMAGE:
                return apiEndpointInterfaceImage;
            default:
                return null;
        }
    }
}
