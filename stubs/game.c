/* Stand-in for the game's native library (libgame.so: the Cocos2d-x engine and the game's Lua),
 * which is not rebuilt here. DragonFarm loads it with System.loadLibrary("game"); it holds nothing. */
