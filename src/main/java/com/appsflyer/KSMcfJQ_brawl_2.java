package com.appsflyer;

public class KSMcfJQ_brawl_2 {

    @sbxo8ls_brawl.elviBex_2("")
    public String id;

    @sbxo8ls_brawl.elviBex_2("")
    public String alHN5yE_brawl;

    @sbxo8ls_brawl.elviBex_2("")
    public String type;

    @sbxo8ls_brawl.elviBex_2("")
    public String cJyAWi5_brawl;

}
