package app.ads3;

/** The device's connection as the ad requests report it (AdSourceLoader). */
public enum ConnectionType {
    NT_NO,
    NT_UNKNOWN,
    NT_ETHERNET,
    NT_WIFI,
    NT_2G,
    NT_3G,
    NT_4G,
    NT_5G,
    NT_VPN
}
