package com.dalrinex.webservices;

import com.dalrinex.utils.RegistrationCallback;

/** Saves one address (JSON of Address) of the user. */
public class AddressSaveTask extends ResultTask {
    public AddressSaveTask(String addressJson, RegistrationCallback callback) {
        super(ApiEndpoints.SAVE_ADDRESS, addressJson, callback);
    }
}
