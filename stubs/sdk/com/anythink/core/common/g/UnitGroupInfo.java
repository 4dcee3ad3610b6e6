// Stand-in for TopOn / AnyThink (com.anythink, not served here): the unit group of an ad source (its name in the SDK is obfuscated).
package com.anythink.core.common.g;

public class UnitGroupInfo {
}
