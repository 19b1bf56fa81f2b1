/*
 * Application class for the game, taking all its behaviour from PhoenixApplication.
 */
package com.quanenia.cmallstars;

import com.elritia.phoenix.PhoenixApplication;

public class ChampManAllStarsApp extends PhoenixApplication
{
}
