/*
 * Empty abstract class; it declares nothing and cannot be instantiated.
 */
package com.obvero.telemetry;

public abstract class TelemetryMarkerBeta
{
}
