/*
 * Registers the mod's two custom payloads on one registrar. The open-editor packet travels server
 * to client and hands its position and label index to ThaumicDecorationClient. Label updates
 * travel client to server and go to UpdateLabelPayload.handle.
 */
package com.jaltavo.thaumicdecoration.network;

import com.jaltavo.thaumicdecoration.client.ThaumicDecorationClient;

import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public final class ThaumicDecorationNetwork {

    private ThaumicDecorationNetwork() {}

    public static void register(RegisterPayloadHandlersEvent event) {
        // Both sides register the version string "1". A changed payload codec without a changed
        // string would still let mismatched sides pair up.
        PayloadRegistrar registrar = event.registrar("1");
        registrar.playToClient(
                OpenLabelEditorPayload.TYPE,
                OpenLabelEditorPayload.STREAM_CODEC,
                (payload, context) -> ThaumicDecorationClient.openLabelEditor(payload.pos(), payload.label()));
        registrar.playToServer(
                UpdateLabelPayload.TYPE,
                UpdateLabelPayload.STREAM_CODEC,
                UpdateLabelPayload::handle);
    }
}
