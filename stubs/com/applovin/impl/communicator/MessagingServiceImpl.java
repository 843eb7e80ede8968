// Stand-in for the AppLovin SDK's internal messaging service (its static b(message) step); nothing is sent.
package com.applovin.impl.communicator;

import com.applovin.communicator.AppLovinCommunicatorMessage;

public class MessagingServiceImpl {
    public static void b(AppLovinCommunicatorMessage message) {
    }
}
