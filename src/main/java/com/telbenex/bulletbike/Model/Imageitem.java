/*
 * Holds the URL list Gson parses from the feed's "data" key.
 */
package com.telbenex.bulletbike.Model;

import java.util.List;

public class Imageitem {

public List<String> data;

}
