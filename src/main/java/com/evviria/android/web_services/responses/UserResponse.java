/*
 * Adds a user record and a flag telling whether the user is new to the common status and message.
 */
package com.evviria.android.web_services.responses;

import com.evviria.android.models.User;
import com.evviria.android.web_services.BaseResponse;

public class UserResponse extends BaseResponse {

    private User user;
    private boolean isNewUser;

    public User getUser() {
        return user;
    }

    public boolean isNewUser() {
        return isNewUser;
    }
}
