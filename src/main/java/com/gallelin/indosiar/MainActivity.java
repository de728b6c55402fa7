/*
 * Shows a scrollable list of live TV channels and opens the chosen stream in VideoViewActivity,
 * with interstitial ads between selections and on back. At launch onCreate wires the UI and ad,
 * bumps a persisted open counter, then calls fetchChannelsList, whose endpoint depends on that
 * counter. The Volley callback stores a usable response in SharedPreferences, and LoadChannelsList
 * parses the saved text into two parallel lists of names and stream URLs. The list adapter shows
 * the names, and a row click sends the matching name and URL to the player. The flags
 * hadFirstClick and AdshouldBeShowen are shared between the click handler and onStart to space out
 * ads.
 */
package com.gallelin.indosiar;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as the click listener for both the rate and share buttons; list rows use their own
 * anonymous listener.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Loaded once in onCreate, reloaded after each dismissal or a no-fill error, and released in
     * onDestroy.
     */
    private InterstitialAd interstitialAd;

    /**
     * Built once in onCreate and reused for every channel click; its extras are overwritten on
     * each click, so it carries only the latest selection.
     */
    Intent VideoIntent;
    Button RateBt, ShareBt;

    int ClickCount = -1;

    ProgressBar myPbar;

    /**
     * Name of the private preferences file that holds both the open counter and the last fetched
     * channel text.
     */
    public static final String MyPREFERENCES = "MyPrefs" ;
    SharedPreferences sharedpreferences;

    /**
     * Number of times onCreate has run, including the current launch; read and incremented before
     * the fetch so fetchChannelsList sees the updated value.
     */
    int opencount;
    /**
     * Threshold compared with opencount: below 5 opens the first endpoint is used, from 5 on the
     * second.
     */
    int opencountTrust = 5;

    /**
     * Built-in channel text used by LoadChannelsList only when no "savedChannels" preference
     * exists yet; a successful fetch overwrites this field and persists the response. Entries
     * whose second comma field is missing are skipped during parsing.
     */
    String channelsList = "RCTI (server 1)," + "http://202.80.222.4/mnt/tmpfs/hls/001/001/ch14041511532707866226/index.m3u8"
            + "~RCTI (server 2)," + "http://live4.indostreamingtv.com/live/tv66/index.m3u8"
            + "~MNC TV (server 1)," + "http://202.80.222.4/mnt/tmpfs/hls/001/001/ch14041511111714365733/index.m3u8"
            + "~MNC TV (server 2)," + "http://live5.indostreamingtv.com/live/tv1/index.m3u8"
            + "~TRANS7 (server 1)," + "http://202.80.222.4/mnt/tmpfs/hls/001/001/ch14041511545447343123/index.m3u8"
            + "~TRANS7 (server 2)," + "http://live5.indostreamingtv.com/live/tv7/index.m3u8"
            + "~SCTV (server 1)," + "http://202.80.222.4/mnt/tmpfs/hls/001/001/ch15010918464887721048/index.m3u8"
            + "~SCTV (server 2)," + "http://live3.indostreamingtv.com/live/tv2/index.m3u8"
            + "~TRANS TV (server 1)," + "http://202.80.222.4/mnt/tmpfs/hls/001/001/ch14041511552652254306/index.m3u8"
            + "~TRANS TV (server 2)," + "http://smartvradar.com/hls/transtv.m3u8"
            + "~INDOSIAR (server 1)," + "http://202.80.222.4/mnt/tmpfs/hls/001/001/ch15051810235326945512/index.m3u8"
            + "~INDOSIAR (server 2)," + "http://live1.indostreamingtv.com/live/tv5/index.m3u8"
            + "~GLOBAL TV (server 1)," + "http://202.80.222.4/mnt/tmpfs/hls/001/001/ch14041511505498448705/index.m3u8"
            + "~GLOBAL TV (server 2)," + "https://cdn-livetv.metube.id/hls/globaltv_480/index.m3u8"
            + "~TV ONE (server 1)," + "http://202.80.222.4/mnt/tmpfs/hls/001/001/ch14061215030555428637/index.m3u8"
            + "~TV ONE (server 2)," + "http://live4.indostreamingtv.com/live/tv1/index.m3u8"
            + "~TVRI (server 1)," + "http://118.97.50.97/Content/HLS/Live/Channel(TVRInasional)/Stream(04)/index.m3u8"
            + "~TVRI (server 2)," + "https://cdn-livetv.metube.id/hls/tvri.m3u8"
            + "~TVRI 4 (server 1)," + "http://ott.tvri.co.id/Content/HLS/Live/Channel(TVRI4)/Stream(03)/index.m3u8"
            + "~METRO TV (server 1)," + "http://edge.metrotvnews.com:1935/live-edge/smil:metro.smil/chunklist_w1733574256_b1300000_sleng.m3u8"
            + "~METRO TV (server 2)," + "http://edge.metrotvnews.com:1935/live-edge/smil:metro.smil/playlist.m3u8"
            + "~ANTV (server 1)," + "http://202.80.222.4/mnt/tmpfs/hls/001/001/ch14061215034900095272/index.m3u8"
            + "~ANTV (server 2)," + "http://live5.indostreamingtv.com/live/tv4/index.m3u8"
            + "~KOMPAS TV (server 1)," + "https://stream-04.sg1.dailymotion.com/07/dm/3/x54ozbu/live.m3u8?e=1519732155&st=406UPxGWZRU30kv7Ge7YsQ#cell=lsg1"
            + "~KOMPAS TV (server 2)," + "http://114.4.139.85/jakarta/offair.sdp/playlist.m3u8"
            + "~BERITASATU NEWS (server 1)," + "http://edge.linknetott.swiftserve.com/live/BsNew/amlst:bsnew/playlist.m3u8"
            + "~BERITASATU NEWS (server 2)," + "http://edge.linknetott.swiftserve.com/live/BsNew/amlst:bsnew/chunklist_b2121000.m3u8"
            + "~BERITASATU ENGLISH (server 1)," + "http://edge.linknetott.swiftserve.com/live/BsNew/amlst:bsenglish/playlist.m3u8"
            + "~BERITASATU World (server 1)," + "http://edge.linknetott.swiftserve.com/live/BsNew/amlst:bsworld/playlist.m3u8"
            + "~INEWS TV (server 1)," + "http://202.80.222.4/mnt/tmpfs/hls/001/001/ch14041511541532132975/index.m3u8"
            + "~INEWS TV (server 2)," + "https://cdn-livetv.metube.id/hls/inewstv_480/index.m3u8"
            + "~RODJA TV (server 1)," + "http://vids.rodja.tv:1935/live/rodja/playlist.m3u8"
            + "~Globe (server 1)," + "http://edge.linknetott.swiftserve.com/live/BsNew/amlst:bsenglish/chunklist_b2121000.m3u8"
            + "~Globe (server 2)," + "http://edge.linknetott.swiftserve.com/live/BsNew/amlst:bsenglish/chunklist_b881000.m3u8"
            + "~ASWAJA (server 1)," + "http://stream.aswajadev.com:8081/liveas/stream/playlist.m3u8"
            + "~INTV (server 1)," + "http://flash1.broadcastindo.net/bantentv/stream.sdp/playlist.m3u8"
            + "~Life (server 1)," + "https://cdn-livetv.metube.id/hls/life_480/index.m3u8"
            + "~Life (server 2)," + "http://edge.okezone.com/live/life.m3u8"
            + "~TIC (server 1)," + "http://202.93.133.3:1935/SVR1/ch_tic.stream_720p/playlist.m3u8"
            + "~CNN (server 1)," + "http://live.cnnindonesia.com/livecnn/smil:mcnn.smil/playlist.m3u8"
            + "~CNN indonesia (server 2)," + "https://live.cnnindonesia.com/livecnn/smil:cnntv.smil/playlist.m3u8"
            + "~DMI TV (server 1)," + "http://stream1.ninmedia.tv/live/nin-dmi.stream_nin/playlist.m3u8"
            + "~TV Inspira (server 1)," + "http://stream1.ninmedia.tv/live/nin-inspira.stream_nin/playlist.m3u8"
            + "~Tabalong TV (server 1)," + "http://stream1.ninmedia.tv/live/nin-tabalong.stream_nin/playlist.m3u8"
            + "~ADTI TV (server 1)," + "http://wowza60.indostreamserver.com:1935/adti/live/playlist.m3u8"
            + "~Ladies TV (server 1)," + "http://stream1.ninmedia.tv/live/nin-ladies.stream_nin/playlist.m3u8"
            + "~Klik music (server 1)," + "http://stream1.ninmedia.tv/live/nin-klik-music.stream_nin/playlist.m3u8"
            + "~SMI TV (server 1)," + "http://stream1.ninmedia.tv/live/nin-smi.stream_nin/playlist.m3u8"
            + "~SFI TV (server 1)," + "http://stream1.ninmedia.tv/live/nin-sfi.stream_nin/playlist.m3u8"
            + "~DC 7 TV (server 1)," + "http://stream1.ninmedia.tv/live/nin-dc7.stream_nin/playlist.m3u8"
            + "~ABD TV (server 1)," + "http://wowza60.indostreamserver.com:1935/abc/live/playlist.m3u8"
            + "~Channel Kids (server 1)," + "http://wowza60.indostreamserver.com:1935/kids/live/chunklist_w421869007.m3u8"
            + "~Gold Diamond TV (server 1)," + "http://wowza60.indostreamserver.com:1935/gold/live/playlist.m3u8"
            + "~Red Diamond TV (server 1)," + "http://wowza60.indostreamserver.com:1935/red/live/playlist.m3u8"
            + "~Arek TV (server 1)," + "http://stream1.ninmedia.tv/live/nin-arektv.stream_nin/playlist.m3u8"
            + "~D TV (server 1)," + "http://stream1.ninmedia.tv/live/nin-dtv.stream_nin/playlist.m3u8"
            + "~FAKTA TV (server 1)," + "http://stream1.ninmedia.tv/live/nin-9net.stream_nin/playlist.m3u8"
            + "~TV BMW (server 1)," + "http://stream1.ninmedia.tv/live/nin-bmw.stream_nin/playlist.m3u8"
            + "~NU Channel (server 1)," + "http://stream1.ninmedia.tv/live/nin-nuchannel.stream_nin/playlist.m3u8"
            + "~Tv SS (server 1)," + "http://stream1.ninmedia.tv/live/nin-salingsapa.stream_nin/playlist.m3u8"
            + "~Info Freesat (server 1)," + "http://stream1.ninmedia.tv/live/nin-info.stream_nin/playlist.m3u8"
            + "~BDTI (server 1)," + "http://wowza60.indostreamserver.com:1935/bdti/live/playlist.m3u8"
            + "~Niaga tv (server 1)," + "http://119.235.249.58:1935/niagatv/live/playlist.m3u8"
            + "~Paytren tv (server 1)," + "http://wowza58.indostreamserver.com:1935/ymtv/live/playlist.m3u8"
            + "~JTV (server 1)," + "http://122.248.32.234:1935/ch2/myStream/live.m3u8"
            + "~JTV (server 2)," + "http://122.248.32.234:1935/ch2/myStream/playlist.m3u8"
            + "~TV Radar (server 1)," + "http://122.248.32.234:1935/ch17/myStream/playlist.m3u8"
            + "~PJTV (server 1)," + "http://122.248.32.234:1935/ch3/myStream/live.m3u8"
            + "~paltv (server 1)," + "http://122.248.32.234:1935/ch7/myStream/live.m3u8"
            + "~Nirwana Tv (server 1)," + "http://122.248.32.234:1935/ch8/myStream/live.m3u8"
            + "~rctv (server 1)," + "http://122.248.32.234:1935/ch9/myStream/live.m3u8"
            + "~CTV (server 1)," + "http://103.23.201.170:1935/live/livestream/chunklist.m3u8?wowzasessionid=668342585"
            + "~B.Papan TV (server 1)," + "http://122.248.32.234:1935/ch10/myStream/live.m3u8"
            + "~rbtv (server 1)," + "http://122.248.32.234:1935/ch12/myStream/live.m3u8"
            + "~tegar tv (server 1)," + "http://wms.klikhost.com/tegartv/live/playlist.m3u8"
            + "~SBO (server 1)," + "http://122.248.32.234:1935/ch13/myStream/live.m3u8"
            + "~Jek tv (server 1)," + "http://122.248.32.234:1935/ch14/myStream/chunklist.m3u8"
            + "~Pontv (server 1)," + "http://122.248.32.234:1935/ch15/myStream/playlist.m3u8"
            + "~STV (server 1)," + "http://122.248.32.234:1935/ch19/myStream/live.m3u8"
            + "~Jambi Tv (server 1)," + "http://122.248.32.234:1935/ch23/myStream/live.m3u8"
            + "~Rim tv (server 1)," + "http://office.rim-tv.com:1935/live/_definst_/mp4:rimTV_360p/chunk.m3u8"
            + "~Jogja tv (server 1)," + "http://202.169.224.206:1935/live/jogjatv/playlist.m3u8"
            + "~Bios tv (server 1)," + "http://ss.bbstv.co.id:1935/bbstv/live2/chunk.m3u8"
            + "~Tegar tv (server 1)," + "http://wms.klikhost.com/tegartv/live/chunklist.m3u8"
            + "~Duta tv (server 1)," + "http://flash1.broadcastindo.net/dutatv/live.sdp/playlist.m3u8"
            + "~MGS tv (server 1)," + "http://wowza60.indostreamserver.com:1935/mgstv/live/playlist.m3u8"
            + "~Bintang (server 1)," + "http://103.29.214.34:1935/playlist/myStream/chunk.m3u8"
            + "~Mugos tv (server 1)," + "http://203.153.218.156:1935/live/myStream/chunk.m3u8"
            + "~Daai tv (server 1)," + "http://edge.nim.mivo.tv/daaitv/daaitv2_all/playlist.m3u8"
            + "~Ahsan tv (server 1)," + "http://119.82.224.75:1935/live/ahsantv/playlist.m3u8"
            + "~Insan tv (server 1)," + "http://wz.insantv.net/group/ngrp:insantv_all/playlist.m3u8"
            + "~BBS tv (server 1)," + "http://ss.bbstv.co.id:1935/bbstv/live1/playlist.m3u8"
            + "~TV 9 nusantara (server 1)," + "http://119.235.249.60:1935/tv9/live/playlist.m3u8"
            + "~TV edukasi (server 1)," + "http://118.98.221.131:1935/live/tvedukasi_5/playlist.m3u8"
            + "~U channel (server 1)," + "http://wowza58.indostreamserver.com:1935/uchannel/live/playlist.m3u8"
            + "~I AM channel (server 1)," + "http://iamchannel.org:1935/tes/1/playlist.m3u8"
            + "~BTV Batam (server 1)," + "http://122.248.32.234:1935/ch5/myStream/live.m3u8"
            + "~Bkl TV (server 1)," + "http://122.248.32.234:1935/ch12/myStream/live.m3u8"
            + "~Nusantara (server 1)," + "http://103.65.236.253:1935/live/liventv1/playlist.m3u8"
            + "~Jawa Pos TV (server 1)," + "http://122.248.32.234:1935/ch6/myStream/live.m3u8"
            + "~Madu TV (server 1)," + "http://videostream.indostreamserver.com:1935/madufm/live/chunklist.m3u8"
            + "~Padang TV (server 1)," + "http://122.248.32.234:1935/ch16/myStream/chunk.m3u8"
            + "~Bengkulu TV (server 1)," + "http://122.248.32.234:1935/ch12/myStream/live.m3u8"
            + "~TVRI Nasional (server 1)," + "http://ott.tvri.co.id/Content/HLS/Live/Channel(TVRINasional)/index.m3u8"
            + "~TVRI 3 (server 1)," + "http://ott.tvri.co.id/Content/HLS/Live/Channel(TVRI3)/Stream(03)/index.m3u8"
            + "~TVRI 4 (server 1)," + "http://ott.tvri.co.id/Content/HLS/Live/Channel(TVRI4)/Stream(02)/index.m3u8"
            + "~TVRI Sp (server 1)," + "http://ott.tvri.co.id/Content/HLS/Live/Channel(TVRI4)/Stream(03)/index.m3u8"
            + "~TVRI dki (server 1)," + "http://ott.tvri.co.id/Content/HLS/Live/Channel(TVRIdki)/index.m3u8"
            + "~TVRI Bengkulu (server 1)," + "http://ott.tvri.co.id/Content/HLS/Live/Channel(TVRIbengkulu)/Stream(02)/index.m3u8"
            + "~TVRI bkl (server 1)," + "http://ott.tvri.co.id/Content/HLS/Live/Channel(TVRIbengkulu)/index.m3u8"
            + "~TVRI riau (server 1)," + "http://ott.tvri.co.id/Content/HLS/Live/Channel(TVRIriau)/index.m3u8"
            + "~TVRI jambi (server 1)," + "http://ott.tvri.co.id/Content/HLS/Live/Channel(TVRIjambi)/index.m3u8"
            + "~TVRI sulsel (server 1)," + "http://ott.tvri.co.id/Content/HLS/Live/Channel(TVRIsulselmakasar)/index.m3u8"
            + "~TVRI jabar (server 1)," + "http://ott.tvri.co.id/Content/HLS/Live/Channel(TVRIjabarbandung)/Stream(02)/index.m3u8"
            + "~TVRI Babel (server 1)," + "http://ott.tvri.co.id/Content/HLS/Live/Channel(TVRIbabel)/Stream(03)/index.m3u8"
            + "~TVRI kaltim (server 1)," + "http://ott.tvri.co.id/Content/HLS/Live/Channel(TVRIkaltimsamarinda)/Stream(02)/index.m3u8"
            + "~TVRI Aceh (server 1)," + "http://ott.tvri.co.id/Content/HLS/Live/Channel(TVRIaceh)/Stream(02)/index.m3u8"
            + "~TVRI Yogya (server 1)," + "http://ott.tvri.co.id/Content/HLS/Live/Channel(TVRIYOGYAKARTA)/Stream(03)/index.m3u8"
            + "~TVRI Jateng (server 1)," + "http://ott.tvri.co.id/Content/HLS/Live/Channel(TVRIjatengsemarang)/Stream(03)/index.m3u8"
            + "~TVRI Sumut (server 1)," + "http://ott.tvri.co.id/Content/HLS/Live/Channel(TVRIsumutmedan)/Stream(03)/index.m3u8"
            + "~TVRI Sumsel (server 1)," + "http://ott.tvri.co.id/Content/HLS/Live/Channel(TVRIsumsel)/Stream(03)/index.m3u8"
            + "~TVRI Sumbar (server 1)," + "http://ott.tvri.co.id/Content/HLS/Live/Channel(TVRIsumbarpadang)/Stream(03)/index.m3u8"
            + "~TVRI budaya (server 1)," + "http://ott.tvri.co.id/Content/HLS/Live/Channel(TVRI3)/index.m3u8"
            + "~TVRI olahraga (server 1)," + "http://ott.tvri.co.id/Content/HLS/Live/Channel(TVRI4)/index.m3u8"
            + "~TVRI jtim (server 1)," + "http://ott.tvri.co.id/Content/HLS/Live/Channel(TVRIjatimsurabaya)/Stream(02)/index.m3u8"

            + "~BeiN sport1 (server 1),http://111.223.50.12:8081/liveNimble/ch04h/chunks.m3u8"
            + "~BeiN sport2 (server 1),http://111.223.50.12:8081/liveNimble/ch05h/chunks.m3u8"
            + "~BeiN sport3 (server 1),http://111.223.50.12:8081/liveNimble/ch06h/chunks.m3u8"

            + "~ADSport1 (server 1),http://adtv.ercdn.net/adsport1/adsport1_720p.m3u8"
            + "~ADSport1 (server 2),http://adtv.ercdn.net/adsport2/adsport2_720p.m3u8"
            + "~RMTV 1(server 1),http://rmtv24hweblive-lh.akamaihd.net/i/rmtv24hweben_1@300662/index_3_av-b.m3u8"
            + "~RMTV 1(server 1),http://rmtv24hweblive-lh.akamaihd.net/i/rmtv24hwebes_1@300661/index_2_av-b.m3u8"
            + "~SEVILLA (server 1),http://sevillafc_live-lh.akamaihd.net/i/video_0@354142/index_0700_av-b.m3u8"
            + "~CHELSEA (server 1),http://ooyalahd2-f.akamaihd.net/i/chelsea02_delivery@145821/index_2528_av-p.m3u8"

            + "~AstroAwani (Malaysia),http://bcoveliveios-i.akamaihd.net/hls/live/225864/4508222217001/master_Layer1.m3u8"
            + "~TV 1 (Malaysia),http://rtm-live.glueapi.io/smil:rtmch001.smil/playlist.m3u8"
            + "~TV 2 (Malaysia),http://rtm-live.glueapi.io/smil:rtmch002/playlist.m3u8"
            + "~TVi Live (Malaysia),http://rtm-live.glueapi.io/smil:rtmch003.smil/playlist.m3u8"
            + "~Muzik A (Malaysia),http://rtm-live.glueapi.io/smil:rtmch004/playlist.m3u8"
            + "~TV Parlmn (Malaysia),http://rtm-live.glueapi.io/smil:rtmch007/playlist.m3u8"
            + "~1News TV (Malaysia),http://rtm-live.glueapi.io/smil:rtmch006/playlist.m3u8"
            + "~Astawan TV (Malaysia),http://bcoveliveios-i.akamaihd.net/hls/live/225864/4508222217001/master_Layer5.m3u8"
            + "~Bernama TV (Malaysia),http://stream2.1malaysiaiptv.com/mylive/smil:bernama2_all.smil/chunklist_w1192896361_b1000000_sleng.m3u8"
            + "~Go shop TV (Malaysia),http://playback01.aotg-video.astro.com.my/AOTGHLS/master_AGSS_03.m3u8"
            + "~Mara TV (Malaysia),http://stream4.1malaysiaiptv.com:1935/mylive/smil:maratv_all.smil/chunklist_w814689295_b650000_sleng.m3u8"
            + "~Astro HD (Malaysia),http://bcoveliveios-i.akamaihd.net/hls/live/225864/4508222217001/master_Layer5.m3u8";

    /**
     * Holds the "~"-separated entries from the last parse; only LoadChannelsList writes it.
     */
    String [] separatedchannels = null;

    /**
     * Parallel to ChannelM3U8Array: the name at index i belongs to the URL at index i, which the
     * row click handler relies on when it reads both lists with the same position.
     */
    List<String> ChannelNameArray = new ArrayList<String>();
    /**
     * Also the adapter's backing list is ChannelNameArray, so these URLs are never shown, only
     * handed to the player.
     */
    List<String> ChannelM3U8Array = new ArrayList<String>();

    //Main screen
    private ListView mainListView ;
    /**
     * Wraps ChannelNameArray directly rather than a copy, so LoadChannelsList only needs
     * notifyDataSetChanged after adding entries.
     */
    private ArrayAdapter<String> listAdapter ;

    /**
     * Stays false until the first row click, so onStart does not try to show an ad on the initial
     * launch or before any video has been opened.
     */
    boolean hadFirstClick = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the display on while this activity is in front.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.main_activity);

        // Creates the interstitial and attaches the listener before the first loadAd, so no load
        // result is missed.
        interstitialAd = new InterstitialAd(this, "YOUR_PLACEMENT_ID");
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) { }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Requests the next ad as soon as one is closed, so a later click or back press
                // can find isAdLoaded true.
                interstitialAd.loadAd();
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Retries only when the error message equals "no fill", ignoring case; any other
                // error leaves the ad unloaded until a later dismissal triggers a reload.
                if(adError.getErrorMessage().equalsIgnoreCase("no fill")){
                    interstitialAd.loadAd();
                }
            }

            @Override
            public void onAdLoaded(Ad ad) { }

            @Override
            public void onAdClicked(Ad ad) { }

            @Override
            public void onLoggingImpression(Ad ad) { }
        });
        interstitialAd.loadAd();

        // Opened before the counter and the list are touched, because both the open counter below
        // and LoadChannelsList read from it.
        sharedpreferences = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);

        VideoIntent = new Intent(MainActivity.this, VideoViewActivity.class);
        RateBt = findViewById(R.id.button_Rate);
        ShareBt = findViewById(R.id.button_Share);

        myPbar = findViewById(R.id.progressBar);
        // Hidden at start; fetchChannelsList shows it and both Volley callbacks hide it again.
        myPbar.setVisibility(View.GONE);

        RateBt.setOnClickListener(this);
        ShareBt.setOnClickListener(this);

        mainListView = findViewById(R.id.list);
        // The adapter starts empty and fills once LoadChannelsList runs from a Volley callback.
        listAdapter = new ArrayAdapter<String>(this, R.layout.row, ChannelNameArray);
        mainListView.setAdapter( listAdapter );

        mainListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // argument position gives the index of item which is clicked
            public void onItemClick(AdapterView<?> parent, View view,int position, long id)
            {
                // Enables the ad check in onStart once the user comes back from the player.
                hadFirstClick = true;
                VideoIntent.putExtra("videoUrl", ChannelM3U8Array.get(position));
                VideoIntent.putExtra("channelName", ChannelNameArray.get(position));
                // The player starts whether or not an ad is shown below.
                startActivity(VideoIntent);

                // Alternates ads across clicks: with an ad loaded and the flag true, the ad shows
                // and the flag drops to false; otherwise the flag is set to true, so a later check
                // in this handler or onStart can show it. If the ad is not loaded, the flag is set
                // to true, so the next loaded check shows it.
                if(interstitialAd.isAdLoaded() && AdshouldBeShowen){
                    interstitialAd.show();
                    AdshouldBeShowen = false;
                }else{
                    AdshouldBeShowen = true;
                }
            }
        });

        // Reads the stored count, defaulting to 0, and writes back count plus one with commit,
        // which saves synchronously. Example: a first install stores 1, and the fifth launch
        // stores 5.
        opencount = sharedpreferences.getInt("opencount", 0);
        opencount ++;
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putInt("opencount", opencount);
        editor.commit();

        // Runs last because it depends on the updated opencount and on listAdapter already being
        // attached to the list.
        fetchChannelsList();
    }

    /**
     * Shared by the row click handler and onStart; starts true so the first eligible check can
     * show an ad.
     */
    Boolean AdshouldBeShowen = true;

    /**
     * Runs each time the activity becomes visible again, such as after returning from the player.
     * Before any click it does nothing; after that it flips the same flag as the click handler.
     * Example: click shows an ad (flag false), returning here sets it true without showing, and
     * the next click shows one again.
     */
    @Override
    public void onStart() {
        super.onStart();
        if(hadFirstClick) {
            if(AdshouldBeShowen && interstitialAd.isAdLoaded()){
                interstitialAd.show();
                AdshouldBeShowen = false;
            }else{
                AdshouldBeShowen = true;
            }
        }
    }

    /**
     * Set once the back-press ad has been shown, after which every back press finishes the
     * activity.
     */
    boolean isFirstBackPressed = false;
    @Override
    public void onBackPressed() {
        // With an ad loaded, the first back press shows it and a toast instead of closing. Any
        // later press, or a first press with no ad loaded, calls finish.
        if(!isFirstBackPressed && interstitialAd.isAdLoaded()){
            interstitialAd.show();
            isFirstBackPressed = true;
            Toast.makeText(this,"Press Back 2 Times to close", Toast.LENGTH_LONG).show();
        }else{
            finish();
        }
    }

    /**
     * Shows the progress bar and sends one GET request whose result, success or failure, always
     * ends in LoadChannelsList. Volley delivers both callbacks on the main thread, which is why
     * they can touch the views directly.
     */
    public void fetchChannelsList() {
        myPbar.setVisibility(View.VISIBLE);
        // A new request queue is created on each call, using the application context rather than
        // the activity.
        RequestQueue queue = Volley.newRequestQueue(getApplicationContext());
        String url;

        // new installs get a different channel list until the app has been opened a few times
        if(opencount < opencountTrust){
            url = "http://channels.example/mobile_api/indo/indolink_v1nt.php";
        }else{
            url = "http://channels.example/mobile_api/indo/indolink_v1.php";
        }

        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                myPbar.setVisibility(View.GONE);
                // Only a non-empty body containing ".m3u8" replaces the list. Empty or other
                // bodies fall through to LoadChannelsList, which then parses the previously saved
                // text or the built-in field.
                if (!response.isEmpty()) {
                    if (response.contains(".m3u8")) {
                        channelsList = response;
                        // The response is saved before parsing, because LoadChannelsList reads
                        // "savedChannels" first and would otherwise parse an older saved copy
                        // instead of this one.
                        SharedPreferences.Editor editor = sharedpreferences.edit();
                        editor.putString("savedChannels", channelsList);
                        editor.commit();
                        LoadChannelsList();
                    } else {
                        LoadChannelsList();
                    }
                } else {
                    LoadChannelsList();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network or HTTP error the list is still filled from the saved or built-in
                // text, so the screen is not left empty.
                LoadChannelsList();
                myPbar.setVisibility(View.GONE);
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("User-agent", "appindo");
                return params;
            }
        };

        // Add the request to the RequestQueue.
        queue.add(stringRequest);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == RateBt.getId()) {
            // Opens the store listing through a market: URI. If no installed app can handle it,
            // the exception is caught and the click does nothing.
            Intent rateIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.mbclocal.rcti"));
            try {
                startActivity(rateIntent);
            } catch (ActivityNotFoundException e) {
            }
        } else if (v.getId() == ShareBt.getId()) {
            // Builds a plain-text share message and lets the user pick the target app through the
            // system chooser. Any exception while starting it is caught and ignored.
            try {
                Intent i = new Intent(Intent.ACTION_SEND);
                i.setType("text/plain");
                String sAux = "\nWatch TV INDONESIA LIVE\n\n";
                sAux = sAux + "https://play.google.com/store/apps/details?id=com.mbclocal.rcti \n\n";
                i.putExtra(Intent.EXTRA_TEXT, sAux);
                startActivity(Intent.createChooser(i, "choose one"));
            } catch (Exception e) {
            }
        }
    }

    // entries are "name,url" separated by "~"
    private void LoadChannelsList() {
        // Prefers the persisted "savedChannels" text and falls back to the channelsList field when
        // that key is absent.
        separatedchannels = sharedpreferences.getString("savedChannels", channelsList).split("~");
        // Counts parsed entries, and each pair is inserted at this index. The new entries
        // therefore land in order at the front of each list, and both lists get the same entries
        // at the same positions.
        int added = 0;
        for(int i = 0; i < separatedchannels.length; i++) {
            // Only the first two comma fields are used. Example: "A,u1~B~C,u3" gives names [A, C]
            // and URLs [u1, u3]; "B" is skipped because it has one field.
            String[] split = separatedchannels[i].split(",");
            if (split.length < 2) {
                continue;
            }
            ChannelNameArray.add(added, split[0]);
            ChannelM3U8Array.add(added, split[1]);
            added++;
        }
        // Required because the adapter holds ChannelNameArray by reference and does not see the
        // added items on its own.
        listAdapter.notifyDataSetChanged();
    }

    /**
     * Shows a long toast centered on screen with 10-pixel padding on every side of its view.
     */
    private void showToast(String mesage) {
        Toast mytoast = Toast.makeText(getApplicationContext(), mesage, Toast.LENGTH_LONG);
        mytoast.setGravity(Gravity.CENTER, 0, 0);
        mytoast.getView().setPadding(10, 10, 10, 10);
        mytoast.show();
    }

    @Override
    protected void onDestroy() {
        if(interstitialAd != null) {
            interstitialAd.destroy();
        }
        super.onDestroy();
    }

}
