/*
 * Lets the user search events by name. Text from the toolbar search view is debounced, lowercased
 * and passed to searchEvents, which either sends a POST request to the server or filters the last
 * server result locally. events holds that full result and resQuery the query that produced it;
 * together they decide whether a new query can be answered by filtering. Rows reach the
 * RecyclerView through EventSearchAdapter, whose view holders pass taps to the activity's handler,
 * and updateList picks which of the list, the loading bar and the two empty-state widgets is
 * visible.
 */
package com.fentavel.givi.activity

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.ProgressBar
import android.widget.SearchView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.volley.DefaultRetryPolicy
import com.android.volley.Response
import com.android.volley.toolbox.StringRequest
import com.android.volley.toolbox.Volley
import com.jakewharton.rxbinding2.view.RxView
import com.jakewharton.rxbinding2.widget.RxSearchView
import com.fentavel.givi.R
import com.fentavel.givi.base.BaseActivity
import com.fentavel.givi.databinding.ActivityEventSearchBinding
import com.fentavel.givi.databinding.ListItemIconTextBinding
import com.fentavel.givi.model.Event
import com.fentavel.givi.singleton.DataRequestQueue
import com.fentavel.givi.view_widget.EmptyResults
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.Locale
import java.util.concurrent.TimeUnit
import kotlin.LazyThreadSafetyMode
import org.json.JSONException
import org.json.JSONObject

class EventSearchActivity : BaseActivity() {
    /**
     * The binding is only touched on the main thread, so no locking is needed; it is inflated on
     * first access in onCreate.
     */
    private val binding by lazy(LazyThreadSafetyMode.NONE) {
        ActivityEventSearchBinding.inflate(layoutInflater)
    }

    private lateinit var searchInput: SearchView
    private lateinit var loadingPanel: ProgressBar
    private lateinit var emptyResults: EmptyResults
    private lateinit var noSearch: EmptyResults
    private lateinit var eventsList: RecyclerView
    private val searchAdapter = EventSearchAdapter()
    private val searchUrl = DataRequestQueue.getInstance().getAPIUrl("/orgs/")

    /**
     * The full event set from the latest server response. refineResults filters this list, not the
     * adapter's, so deleting characters back toward resQuery widens the results again without a
     * new request.
     */
    private val events = ArrayList<Event>()
    /**
     * The query whose response filled events. Empty means there is no base to refine, so the next
     * query of four or more characters goes to the network.
     */
    private var resQuery: CharSequence = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        loadingPanel = binding.loadingPanel
        eventsList = binding.eventResults
        searchInput = binding.toolbar.searchInput
        emptyResults = binding.emptyResults
        noSearch = binding.emptySearch

        netQueue = Volley.newRequestQueue(this)
        eventsList.adapter = searchAdapter
        eventsList.layoutManager = LinearLayoutManager(this)
        searchInput.imeOptions = EditorInfo.IME_ACTION_DONE
        searchInput.requestFocus()

        // The restored query is set without submitting. Once onResume subscribes, queryTextChanges
        // emits the current text, so the restored query is searched again after the debounce.
        if (savedInstanceState != null) {
            searchInput.setQuery(savedInstanceState.getCharSequence("searchQuery", ""), false)
        }

        bindListTap()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putCharSequence("searchQuery", searchInput.query)
    }

    override fun onResume() {
        super.onResume()

        // throttleFirst lets only the first tap in any two-second window through, so a double tap
        // calls finish once.
        disposeBag.add(
            RxView.clicks(binding.toolbar.backButton.backButton)
                .throttleFirst(2, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    finish()
                }
        )

        val times = 500L
        val unit = TimeUnit.MILLISECONDS
        // Waits until typing pauses for 500 ms, then drops a value equal to the last one emitted.
        // For example, typing "galax" and deleting back to "gala" within 500 ms starts no new
        // search.
        disposeBag.add(
            RxSearchView.queryTextChanges(searchInput)
                .debounce(times, unit)
                .observeOn(AndroidSchedulers.mainThread())
                .distinctUntilChanged()
                .subscribe {
                    val query = it.toString().lowercase(Locale.US)
                    searchEvents(query)
                }
        )

        // Tapping outside the list and search box dismisses the keyboard and drops focus.
        disposeBag.add(RxView.clicks(binding.mainView)
            .throttleFirst(2, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                hideSoftKeyboard(this)
                searchInput.clearFocus()
            })
    }

    /**
     * Binds interaction on each item in the list.
     */
    private fun bindListTap() {
        // A null event or a null form falls back to 0L before goToEvent is called.
        searchAdapter.setEventClickListener { event: Event? ->
            hideKeyboard()
            searchInput.clearFocus()
            goToEvent(event?.form ?: 0L, null, false)
        }

        // Any drag or fling, meaning any state other than idle, hides the keyboard so it does not
        // cover results.
        eventsList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (newState != RecyclerView.SCROLL_STATE_IDLE) {
                    hideSoftKeyboard(this@EventSearchActivity)
                    searchInput.clearFocus()
                }
            }
        })
    }

    /**
     * Decide if search results need to be updated, refined, or if the query is too short.
     * @param searchQuery Query to search
     */
    private fun searchEvents(searchQuery: String) {
        // Queries under four characters never search and reset resQuery, so the next long query
        // goes to the network. Only an empty query clears the results and shows the no-search
        // state; "gal" leaves the current list on screen.
        if (searchQuery.length < 4) {
            resQuery = ""
            if (searchQuery.isEmpty()) {
                events.clear()
                searchAdapter.clearEvents()
                eventsList.visibility = View.GONE
                emptyResults.hide()
                noSearch.show()
            }
            return
        } else if (resQuery.length > 1 && searchQuery.length >= resQuery.length &&
                searchQuery.subSequence(0, resQuery.length) == resQuery) {
            // The query starts with resQuery, e.g. resQuery "gala" with query "galas" or "gala".
            // The current events are filtered locally and no request is sent.
            refineResults(searchQuery)
        } else {
            // Covers any other query of four or more characters, e.g. "gale" after resQuery
            // "gala", or the first long query after a reset.
            searchNetwork(searchQuery)
        }
    }

    /**
     * Apply search query to current list of results to narrow list.
     * @param searchQuery Query to search
     */
    private fun refineResults(searchQuery: String) {
        // Both sides are lowercased with Locale.US, so this is a case-insensitive substring match.
        val refined = events.filter { event -> event.name.lowercase(Locale.US).contains(searchQuery) }
        searchAdapter.setEvents(ArrayList(refined))
        updateList()
    }

    /**
     * Query server for results based on search text.
     * @param searchQuery Query to search
     */
    private fun searchNetwork(searchQuery: String) {
        noSearch.hide()
        emptyResults.hide()
        // INVISIBLE rather than GONE keeps the list's layout space while the loading bar is shown.
        eventsList.visibility = View.INVISIBLE
        loadingPanel.visibility = View.VISIBLE

        // Cancels earlier requests tagged with this activity (see the tag set below), so an older
        // response cannot overwrite a newer search.
        netQueue.cancelAll(this)

        // resQuery is set as soon as any response arrives, even one that is not JSON or has no
        // events key. Later extending queries then filter whatever events already holds.
        val listener = Response.Listener<String> { response: String ->
            resQuery = searchQuery

            try {
                val json = JSONObject(response)

                if (json.has("events")) {
                    // events and the adapter are replaced only when the key is present; otherwise
                    // the previous results stay.
                    events.clear()

                    val jsonEventsList = json.getJSONArray("events")

                    for (i in 0 until jsonEventsList.length()) {
                        // Each entry is parsed separately, so an entry missing id, name or form is
                        // dropped without losing the others.
                        try {
                            val jsonEvent = jsonEventsList.getJSONObject(i)
                            val event = Event()
                            event.id = jsonEvent.getLong("id")
                            event.name = jsonEvent.getString("name")
                            event.form = jsonEvent.getLong("form")
                            // Every server result gets type 5, which selects the first icon in the
                            // view holder's bind.
                            event.type = 5
                            events.add(event)
                        } catch (error: JSONException) {
                            // skip event
                        }
                    }
                    eventsList.visibility = View.VISIBLE
                    // The adapter copies this list, so events stays intact as the base for
                    // refineResults.
                    searchAdapter.setEvents(events)
                }
            } catch (error: JSONException) {
                // skip
            } finally {
                // Runs in finally, so the loading bar is hidden and the empty state settled even
                // when parsing fails.
                updateList()
            }
        }

        // On failure only the loading bar is hidden; the other views keep the state set at the
        // start of searchNetwork.
        val errorListener = Response.ErrorListener {
            loadingPanel.visibility = View.GONE
        }

        val request = object : StringRequest(Method.POST, searchUrl, listener, errorListener) {
            // Volley sends these params as a form-encoded POST body.
            override fun getParams(): Map<String, String> {
                return mutableMapOf(
                    "api_token" to DataRequestQueue.getInstance().accountToken,
                    "eventTerm" to searchQuery
                )
            }
        }

        // Each attempt gets a 20000 ms initial timeout, with Volley's default retry count and
        // backoff.
        request.retryPolicy = DefaultRetryPolicy(
            20000,
            DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
            DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
        )

        request.tag = this
        netQueue.add(request)
    }

    /**
     * Update event list based on current search results.
     */
    private fun updateList() {
        loadingPanel.visibility = View.GONE
        noSearch.hide()

        // An empty adapter, whether from the server or from local filtering, shows emptyResults in
        // place of the list.
        if (searchAdapter.itemCount < 1) {
            eventsList.visibility = View.GONE
            emptyResults.show()
        } else {
            emptyResults.hide()
            eventsList.visibility = View.VISIBLE
        }
    }

    private class EventSearchAdapter : RecyclerView.Adapter<EventSearchViewHolder>() {
        private val eventList = ArrayList<Event>()
        private var onClick: (Event?) -> Unit = {}

        /**
         * Populate list with a list of Events.
         * @param events to populate list with
         */
        fun setEvents(events: ArrayList<Event>) {
            // Copies the caller's list, so later changes to it, such as events.clear(), do not
            // alter the shown rows until setEvents is called again.
            eventList.clear()
            eventList.addAll(events)
            notifyDataSetChanged()
        }

        /**
         * Reset the list and update view.
         */
        fun clearEvents() {
            eventList.clear()
            notifyDataSetChanged()
        }

        fun setEventClickListener(onClick: (Event?) -> Unit) {
            this.onClick = onClick
        }

        /**
         * Each holder gets the listener current at creation. setEventClickListener must run before
         * the first holders are made, as bindListTap does in onCreate, because existing holders
         * keep the old lambda.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EventSearchViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.list_item_icon_text, parent, false)
            return EventSearchViewHolder(view).apply {
                setOnClick(onClick)
            }
        }

        override fun onBindViewHolder(holder: EventSearchViewHolder, position: Int) =
            holder.bind(eventList[position])

        override fun getItemCount(): Int {
            return eventList.size
        }
    }

    /**
     * The holder stores its bound event, so after recycling a tap reports the row's current event,
     * or null before the first bind.
     */
    private class EventSearchViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val binding = ListItemIconTextBinding.bind(itemView)
        private var event: Event? = null
        private var onClick: (Event?) -> Unit = {}

        init {
            itemView.setOnClickListener {
                onClick(event)
            }
        }

        fun setOnClick(onClick: (Event?) -> Unit) {
            this.onClick = onClick
        }

        fun bind(e: Event) {
            event = e
            // Type 5 selects one icon and any other type the other.
            binding.icon.setImageResource(
                if (e.type == 5) R.drawable.icon_event_auction
                else R.drawable.icon_event_tab_bar_active
            )
            binding.mainText.text = e.name
        }
    }
}
