package selrotia.db;

/**
 * The same session contract as DbSession, under the name the DatabaseFacade implements.
 */
public interface DbAdapter extends DbSession
{
}
