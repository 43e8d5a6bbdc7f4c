package dy.dz.fragment;

/**
 * Base of the employer-side fragments; the same fields as dy.fragment.SuperFragment.
 */
public class SuperFragment extends dy.fragment.SuperFragment {
}
