/*
 * Second entry point that reuses the splash screen unchanged through inheritance.
 */
package com.privotra.superfastcleaner.activity;

public class StartSecActivity extends StartActivity {

}
