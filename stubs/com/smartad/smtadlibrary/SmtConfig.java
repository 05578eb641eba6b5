package com.smartad.smtadlibrary;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the ad SDK's shared configuration: the executor that the app runs its background
 * jobs on.
 */
public class SmtConfig {
    public static ExecutorService executor = Executors.newCachedThreadPool();
}
