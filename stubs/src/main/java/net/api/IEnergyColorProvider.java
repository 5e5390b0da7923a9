// Stand-in for the technique library's IEnergyColorProvider (not served here): marks an entity that has its own energy colours.
package net.api;

public interface IEnergyColorProvider {
}
