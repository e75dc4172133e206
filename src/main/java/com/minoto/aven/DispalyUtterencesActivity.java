package com.minoto.aven;

/**
 * Holds the Sinric request and response bodies of ApiInterface (login, devices). Nothing starts a
 * screen of this name, so it is only the class that holds them.
 */
public class DispalyUtterencesActivity {

    /** POST login body. */
    public static class SInput {
        String email;
        String password;

        public SInput(String email, String password) {
            this.email = email;
            this.password = password;
        }
    }

    /** Answer of POST login. */
    public static class MLoginSinric {
        String message;
        String success;
        String token;
        SinricSModel sinricSModel;

        public String getMessage() {
            return message;
        }

        public String getSuccess() {
            return success;
        }

        public String getToken() {
            return token;
        }

        public SinricSModel getSinricSModel() {
            return sinricSModel;
        }
    }

    /** The account part of the login answer. */
    public static class SinricSModel {
        String apikey;

        public String getApikey() {
            return apikey;
        }
    }

    /** PUT devices body (no caller builds one yet). */
    public static class UpdateUttarModel {
    }

    /** POST testdevice body (no caller builds one yet). */
    public static class TestingS {
    }
}
