/*
 * Constant route strings in server.handler.method form: a gate entry query, a connector init, and
 * the chat handler operations. Fields of an interface are implicitly public static final.
 */
package com.fenrevan.finaassistant.ui.message.entity;

public interface ChatRoutes {

    String routeQueryEntry = "gate.gateHandler.queryEntry";
    String routeEntryInit = "connector.entryHandler.init";
    String routeWriteClientInfo = "chat.chatHandler.writeClientInfo";

    String routeSend = "chat.chatHandler.send";
    String routeGetGroupId = "chat.chatHandler.getGroupId";
    String routeRead = "chat.chatHandler.read";
    String routeTop = "chat.chatHandler.top";
    String routeDisturbed = "chat.chatHandler.Disturbed";
    String routeGetGroupInfo = "chat.chatHandler.getGroupInfo";
    String routeGetGroups = "chat.chatHandler.getGroups";
    String routeGetMsg = "chat.chatHandler.getMsg";

}
