package com.smartad.smtadlibrary.core;

/**
 * Stand-in for the ad SDK's response type; the stand-in SDK makes no requests.
 */
public class ApiResponse {
}
