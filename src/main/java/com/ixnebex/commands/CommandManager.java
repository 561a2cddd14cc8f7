package com.ixnebex.commands;

/**
 * The browser's command manager, which the frame creates and hands to its pages.
 */
public class CommandManager
{
}//class CommandManager
