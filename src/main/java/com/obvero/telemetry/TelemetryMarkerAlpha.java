/*
 * Abstract class with no members, so it can never be instantiated.
 */
package com.obvero.telemetry;

public abstract class TelemetryMarkerAlpha
{
}
