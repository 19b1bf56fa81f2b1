/*
 * Entry activity for the game. Its behaviour comes from PhoenixActivity, and the class only loads
 * the game's native library when the class is first loaded.
 */
package com.quanenia.cmallstars;

import com.elritia.phoenix.PhoenixActivity;

public class ChampManAllStars extends PhoenixActivity
{
    //----------------------------------------------------------------------------------
    //! Statics
    //! -------
    //----------------------------------------------------------------------------------

    static
    {
        System.loadLibrary("champmanrivals");
    }
}
