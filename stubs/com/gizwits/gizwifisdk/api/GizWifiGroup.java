// Stand-in for the device-cloud SDK (an in-memory model, not the real service).
package com.gizwits.gizwifisdk.api;

/**
 * Empty: the app only names this type in callback signatures.
 */
public class GizWifiGroup {
}
