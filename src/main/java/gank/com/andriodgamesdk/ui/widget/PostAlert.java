/*
 * Constructing a PostAlert only hands the context to GankCustomerServiceAlert, so both dialogs
 * behave the same.
 */
package gank.com.andriodgamesdk.ui.widget;

import android.content.Context;

/**
 * Web-page dialog for the post, gift and customer-service pages; the same dialog as
 * GankCustomerServiceAlert.
 */
public class PostAlert extends GankCustomerServiceAlert {

    public PostAlert(Context context) {
        super(context);
    }
}
