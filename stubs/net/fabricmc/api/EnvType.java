// Stand-in for Fabric Loader's EnvType: the physical side a class belongs to.
package net.fabricmc.api;

public enum EnvType {
    CLIENT,
    SERVER
}
