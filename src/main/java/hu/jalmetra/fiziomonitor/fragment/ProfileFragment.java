/*
 * Shows one user's name, email, birth date and sex. newInstance turns the User into JSON with Gson
 * and stores it under the "user" argument key. onCreateView inflates the layout and binds the four
 * text views, then init parses that JSON back into a User and fills them in, so the fragment must
 * be built through newInstance.
 */
package hu.jalmetra.fiziomonitor.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;

import hu.jalmetra.fiziomonitor.R;
import hu.jalmetra.fiziomonitor.model.User;

/**
 * The profile menu's fragment controller.
 */
public class ProfileFragment extends Fragment {

    @BindView(R.id.tv_username)
    TextView tvUsername;
    @BindView(R.id.tv_email)
    TextView tvEmail;
    @BindView(R.id.tv_birth_date)
    TextView tvBirthDate;
    @BindView(R.id.tv_sex)
    TextView tvSex;

    public static ProfileFragment newInstance(User user) {
        ProfileFragment fragment = new ProfileFragment();

        Bundle bundle = new Bundle();

        Gson gson = new Gson();
        // Passing the user as a JSON string lets it travel in a plain Bundle string without User
        // implementing Parcelable, and init reads it back under the same key.
        String json = gson.toJson(user);

        bundle.putString("user", json);

        fragment.setArguments(bundle);

        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_profile, container, false);

        // Binding must come before init, because init writes into the bound TextView fields.
        ButterKnife.bind(this, view);

        init();

        return view;
    }

    //Initialise UI elements, get selected user's data from arguments
    private void init() {
        Gson gson = new Gson();
        // getArguments() is null if the fragment was not created by newInstance, and a missing
        // "user" key gives a null user, so the setText calls below would throw.
        User user = gson.fromJson(getArguments().getString("user"), User.class);

        tvUsername.setText(user.getName());
        tvEmail.setText(user.getEmail());
        tvBirthDate.setText(user.getDateOfBirth());
        // getSex() must not be null here; the label resource is chosen by a case-insensitive
        // comparison with "F".
        tvSex.setText(getString(user.getSex().equalsIgnoreCase("F") ?
                R.string.male : R.string.female));
    }

}
