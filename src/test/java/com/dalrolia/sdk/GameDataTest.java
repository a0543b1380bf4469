/*
 * Robolectric tests of the analytics events the SDK writes to the AppsFlyer and Firebase log tags.
 * SubmitGameData is fed JSON for level and VIP updates, and the tests check that only some values
 * log an event, each with its own parameters. A guest login is checked for the login events and
 * the user ids set on both services. The tests read the log buffer in the order the messages were
 * written.
 */
package com.dalrolia.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.soldaren.gosu.GameTestBase;

import java.util.List;
import java.util.Properties;

import org.json.JSONObject;
import org.junit.Test;

public class GameDataTest extends GameTestBase {

    @Test
    public void submitGameDataSendsTheNamedEventsOnly() throws Exception {
        Properties config = new Properties();
        config.load(activity.getAssets().open("config.properties"));
        // The first AppsFlyer line is the start call, carrying the dev key read from the assets'
        // config.properties.
        assertEquals("start " + config.getProperty("af_dev_key"), logs("AppsFlyer").get(0));

        // data_type "3" with role_level "10", both sent as strings, gives "user_level_10" with the
        // user and server names.
        game.SubmitGameData("{\"data_type\":\"3\",\"role_level\":\"10\",\"user_name\":\"hero\",\"server_name\":\"S1\"}");
        String event = last("AppsFlyer");
        assertTrue(event, event.startsWith("logEvent user_level_10 ") && event.contains("username=hero") && event.contains("server=S1"));

        // Baseline count. None of the next three updates may add an AppsFlyer line: not level 11,
        // not type 7 at level 10, and not VIP 3.
        int sent = logs("AppsFlyer").size();
        game.SubmitGameData("{\"data_type\":3,\"role_level\":11}");
        game.SubmitGameData("{\"data_type\":7,\"role_level\":10}");
        game.SubmitGameData("{\"data_type\":10,\"vip_level\":3}");
        assertEquals(sent, logs("AppsFlyer").size());

        game.SubmitGameData("{\"data_type\":10,\"vip_level\":2,\"user_name\":\"hero\",\"server_name\":\"S1\"}");
        event = last("AppsFlyer");
        // The VIP levels log different parameter sets. VIP 2 carries currency USD and value 2.0
        // but no username. VIP 4 carries the username and no currency.
        assertTrue(event, event.startsWith("logEvent user_vip_2 ") && event.contains("currency=USD") && event.contains("value=2.0") && !event.contains("username"));
        game.SubmitGameData("{\"data_type\":10,\"vip_level\":4,\"user_name\":\"hero\",\"server_name\":\"S1\"}");
        event = last("AppsFlyer");
        assertTrue(event, event.startsWith("logEvent user_vip_4 ") && event.contains("username=hero") && !event.contains("currency"));
    }

    @Test
    public void loginLogsItsAnalyticsEvents() throws Exception {
        // The user id and name that Unity received are what the AppsFlyer and Firebase events must
        // carry.
        JSONObject login = loginAsGuest();
        String userId = login.getString("user_id");
        String userName = login.getString("user_name");

        String afLogin = last("AppsFlyer");
        assertTrue(afLogin, afLogin.startsWith("logEvent af_login ") && afLogin.contains("af_customer_user_id=" + userId) && afLogin.contains("af_content=" + userName));
        assertTrue(logs("AppsFlyer").contains("setCustomerUserId " + userId));
        assertTrue(logs("Firebase").contains("setUserId " + userId));
        String firebaseLogin = last("Firebase");
        assertTrue(firebaseLogin, firebaseLogin.startsWith("logEvent login ") && firebaseLogin.contains("item_id=" + userId) && firebaseLogin.contains("item_name=" + userName));
    }

    /**
     * Returns the newest message under the tag. It throws an index error if nothing was logged.
     */
    private static String last(String tag) {
        List<String> messages = logs(tag);
        return messages.get(messages.size() - 1);
    }
}
