package com.pelvenor.spinthewheelgame;

import host.App;

/** The steps every job's test starts with: a new person signs in and registers, and lands on the Dashboard. */
final class Player {
    private Player() {
    }

    static App signedUp(String name, String email) {
        return App.start().tap("btn_google_sign_in").type("name", name).type("email", email).tap("sign_in")
                .type("et_mobile", "9876543210").tap("btn_submit");
    }
}
