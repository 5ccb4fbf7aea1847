/*
 * Builds the main screen from a toolbar, a drawer list of section names and a content frame, where
 * displayView puts one framework fragment per drawer position. onCreate first runs leggiSalvati,
 * so the static lists already hold whatever the preferences saved before any section is shown. It
 * then inflates the marker view kept for the map. Each change of section removes every page from
 * the support FragmentManager before it replaces the content fragment. Leaving by the back key
 * takes two presses within two seconds, tracked in a static flag.
 */
package info.selsaza.Federicus;

import android.app.Fragment;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import info.selsaza.Federicus.feedreader.Articolo;
import info.selsaza.Federicus.model.NavetteItem;
import info.selsaza.Federicus.model.ProgramItem;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * The start: a navigation drawer over the seven sections, each a framework Fragment shown in the
 * content frame. Its fields are static, so every new MainActivity() shares the same state.
 */
public class MainActivity extends ActionBarActivity {

    /**
     * Base for the picture URLs built by immagini. Because it is a compile-time constant, it is
     * set before the static arrays below are filled.
     */
    private static final String IMMAGINI = "http://www.festival-data.example/appfedericus/";

    public static boolean articleFragment;
    /**
     * The first back press sets this, and a runnable posted for 2000 ms later clears it; while it
     * is true, the next back press leaves.
     */
    public static boolean doubleBackToExitPressedOnce;
    public static boolean showpic;
    /**
     * displayView sets this false when the gallery or the sponsors open, and MappaPugliaFragment
     * sets it true just before it starts ImageShow.
     */
    public static boolean imgZoom;
    /** 0 while the gallery is chosen, 1 for the sponsors. */
    public static int gallerySet;
    /**
     * Filled once at class load with 48 URLs, from IMMAGINI + "gallery/foto1.png" up to IMMAGINI +
     * "gallery/foto48.png"; the sponsor array below holds 24 built the same way.
     */
    public static String[] pictures = immagini("gallery/foto", 48);
    public static String[] SponsorPictures = immagini("sponsor/sponsor", 24);

    public static ArrayList<Articolo> listaArticoli;
    /**
     * Starts empty; leggiSalvati replaces each of these lists only when its preferences hold saved
     * JSON, so on a first run they stay empty.
     */
    public static List<ProgramItem> cachedItem = new ArrayList<ProgramItem>();
    public static List<ProgramItem> cachedItem2 = new ArrayList<ProgramItem>();
    public static List<ProgramItem> cachedItem3 = new ArrayList<ProgramItem>();
    public static List<ProgramItem> cachedItem4 = new ArrayList<ProgramItem>();
    public static List<ProgramItem> cachedItem5 = new ArrayList<ProgramItem>();
    public static List<NavetteItem> cachedNavette = new ArrayList<NavetteItem>();

    /** Each list is saved under its name, in a preferences file of the same name. */
    public static SharedPreferences prog1, prog2, prog3, prog4, prog5, navette, marker;
    /**
     * Each of these names is used twice: as the preferences file and as the key inside that file.
     */
    public static String prog1_cache = "prog1_cache";
    public static String prog2_cache = "prog2_cache";
    public static String prog3_cache = "prog3_cache";
    public static String prog4_cache = "prog4_cache";
    public static String prog5_cache = "prog5_cache";
    public static String navette_cache = "navette_cache";
    public static String marker_cache = "marker_cache";
    /** The saved places JSON of the map, or "VUOTO" when none is saved. */
    public static String marcatori = "VUOTO";
    /** The text marker drawn for a place of unknown type, and its text. */
    public static View custum_marker;
    public static TextView numTxt;

    /** The programme entry that ExtendDescription shows. */
    public static String titoloEx, desEx, imageEx, l_f_Ex, l_w_Ex, l_m_Ex, hourfromEx, hourtoEx,
            datefromEx, datetoEx, luogoEx;

    private DrawerLayout drawerLayout;
    private ListView drawerList;
    /**
     * Drawer labels, also used as the toolbar title of the chosen section; positions come from
     * this array's own rows, so sezioni[position] stays in range.
     */
    private String[] sezioni;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = (Toolbar) findViewById(R.id.app_bar);
        setSupportActionBar(toolbar);

        // Runs before displayView(0), so the first section already finds the saved lists.
        leggiSalvati();
        // Inflated with no parent, so it carries no layout parameters from one; numTxt is its text
        // view, looked up once here.
        custum_marker = getLayoutInflater().inflate(R.layout.custom_marker, null);
        numTxt = (TextView) custum_marker.findViewById(R.id.num_txt);

        sezioni = getResources().getStringArray(R.array.sezioni);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawerList = (ListView) findViewById(R.id.list_slidermenu);
        drawerList.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, sezioni));
        drawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                displayView(position);
            }
        });
        // Ties the toolbar's drawer button to drawerLayout; syncState sets the button to match
        // whether the drawer starts open or closed.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar,
                R.string.app_name, R.string.chiudi);
        drawerLayout.setDrawerListener(toggle);
        toggle.syncState();

        // Runs only on a first creation; after a recreation, the framework FragmentManager brings
        // back the fragment that was showing.
        if (savedInstanceState == null) {
            displayView(0);
        }
    }

    /** Reads back the lists and the places that the sections saved. */
    private void leggiSalvati() {
        // The anonymous TypeToken keeps the element type ProgramItem, which erasure would
        // otherwise hide from Gson; one Type serves all five programme lists.
        Type programma = new TypeToken<List<ProgramItem>>() {}.getType();
        prog1 = getSharedPreferences(prog1_cache, MODE_PRIVATE);
        cachedItem = leggi(prog1, prog1_cache, programma, cachedItem);
        prog2 = getSharedPreferences(prog2_cache, MODE_PRIVATE);
        cachedItem2 = leggi(prog2, prog2_cache, programma, cachedItem2);
        prog3 = getSharedPreferences(prog3_cache, MODE_PRIVATE);
        cachedItem3 = leggi(prog3, prog3_cache, programma, cachedItem3);
        prog4 = getSharedPreferences(prog4_cache, MODE_PRIVATE);
        cachedItem4 = leggi(prog4, prog4_cache, programma, cachedItem4);
        prog5 = getSharedPreferences(prog5_cache, MODE_PRIVATE);
        cachedItem5 = leggi(prog5, prog5_cache, programma, cachedItem5);
        navette = getSharedPreferences(navette_cache, MODE_PRIVATE);
        cachedNavette = leggi(navette, navette_cache, new TypeToken<List<NavetteItem>>() {}.getType(), cachedNavette);
        marker = getSharedPreferences(marker_cache, MODE_PRIVATE);
        // Yields "VUOTO" when nothing has been saved under the key.
        marcatori = marker.getString(marker_cache, "VUOTO");
    }

    /**
     * Returns current untouched when the key is missing, and otherwise a new list parsed by Gson.
     * For example, a first run with no prog1_cache key leaves cachedItem as the empty list it
     * started as.
     */
    private static <T> List<T> leggi(SharedPreferences prefs, String key, Type type, List<T> current) {
        String json = prefs.getString(key, null);
        return json == null ? current : new Gson().<List<T>>fromJson(json, type);
    }

    /**
     * Numbering starts at 1: immagini("sponsor/sponsor", 2) gives IMMAGINI +
     * "sponsor/sponsor1.png" and IMMAGINI + "sponsor/sponsor2.png".
     */
    private static String[] immagini(String nome, int quante) {
        String[] urls = new String[quante];
        for (int i = 0; i < quante; i++) {
            urls[i] = IMMAGINI + nome + (i + 1) + ".png";
        }
        return urls;
    }

    /**
     * Maps a drawer position to a new fragment: 0 news, 1 programme, 2 how to reach, 3 gallery, 4
     * map, 5 contacts, and any higher position the sponsors. The gallery and sponsor cases first
     * set gallerySet and reset imgZoom.
     */
    private void displayView(int position) {
        Fragment fragment;
        switch (position) {
            case 0:
                fragment = new NewsFragment();
                break;
            case 1:
                fragment = new ProgramFragment();
                break;
            case 2:
                fragment = new HowToMetFragment();
                break;
            case 3:
                gallerySet = 0;
                imgZoom = false;
                fragment = new GalleryFragment();
                break;
            case 4:
                fragment = new MapsFragment();
                break;
            case 5:
                fragment = new ContactFragment();
                break;
            default:
                gallerySet = 1;
                imgZoom = false;
                fragment = new SponsorFragment();
        }
        // The tab pages live in the support FragmentManager, tagged by their pager's id, which two
        // sections share: they leave with their section, so the next one builds its own.
        FragmentManager pagine = getSupportFragmentManager();
        // getFragments gives null while the manager has never held a fragment, hence this check.
        if (pagine.getFragments() != null) {
            FragmentTransaction rimozione = pagine.beginTransaction();
            for (android.support.v4.app.Fragment pagina : pagine.getFragments()) {
                // The list can hold empty slots where fragments were removed, so null entries are
                // skipped.
                if (pagina != null) {
                    rimozione.remove(pagina);
                }
            }
            // commit only schedules the removal; the transaction runs later on the main thread.
            rimozione.commit();
        }
        getFragmentManager().beginTransaction().replace(R.id.frame_container, fragment).commit();
        // Keeps the drawer's highlighted row in step with the shown section, including on the
        // first call from onCreate.
        drawerList.setItemChecked(position, true);
        getSupportActionBar().setTitle(sezioni[position]);
        drawerLayout.closeDrawer(drawerList);
    }

    @Override
    public void onBackPressed() {
        // A second press inside the window falls through to the default handling, which finishes
        // the activity.
        if (doubleBackToExitPressedOnce) {
            super.onBackPressed();
            return;
        }
        doubleBackToExitPressedOnce = true;
        Toast.makeText(this, "Premi ancora indietro per uscire", Toast.LENGTH_SHORT).show();
        // Example: a press at 0 ms shows the toast, and another at 1500 ms leaves. If none comes,
        // the flag is false again at 2000 ms, and the next press only shows the toast.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                doubleBackToExitPressedOnce = false;
            }
        }, 2000);
    }
}
