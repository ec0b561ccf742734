package com.fendatro.reporter;

import java.util.HashMap;

/**
 * Supplies the fields every heartbeat and report carries (app, channel, device, user).
 */
public interface IGameParam {

    HashMap<String, String> getGameParams();
}
