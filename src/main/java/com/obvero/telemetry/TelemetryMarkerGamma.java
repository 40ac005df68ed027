/*
 * Declares no members and, being abstract, has no instances.
 */
package com.obvero.telemetry;

public abstract class TelemetryMarkerGamma
{
}
