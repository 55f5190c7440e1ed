package com.ss.union.game.sdk.core.base.event;

/**
 * How the event module sends a batch: handle() says which way (-1: the strategy sends by itself,
 * 0: the default upload).
 */
public interface INetUploadStrategy {
    String DISTRIBUTION_LOG_URL = "https://sdk-log.example/service/2/app_log/";

    int handle();
}
