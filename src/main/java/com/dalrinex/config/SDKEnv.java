package com.dalrinex.config;

/** The Niki server environment a session is set up for (SessionConfig). */
public enum SDKEnv {
    BETA
}
