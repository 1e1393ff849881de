package com.obraren.tool.web;

/**
 * The tool module's name for the same node of the launch chain.
 */
public abstract class BaseModuleProtocolHandle extends com.quavafen.web.protocol.BaseModuleProtocolHandle {
}
