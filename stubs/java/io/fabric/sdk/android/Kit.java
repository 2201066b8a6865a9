// Stand-in for Fabric's Kit (not served by any registry here): what Fabric.with is given.
package io.fabric.sdk.android;

public abstract class Kit {
}
