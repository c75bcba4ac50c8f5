// Stand-in for Jade's IWailaPlugin: a plugin's common and client registration.
package snownee.jade.api;

public interface IWailaPlugin {
    void register(IWailaCommonRegistration registration);

    void registerClient(IWailaClientRegistration registration);
}
